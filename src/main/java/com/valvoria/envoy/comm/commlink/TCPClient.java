/*
 * TCP implementation of CommLink over a java.net.Socket to a fixed host and port. The constructor
 * only validates and stores the address, and openPort makes the connection, reusing it while
 * canCommunicate() holds. write sends the raw bytes of a Bytestring, read collects bytes one at a
 * time until a count, a time budget or a terminator byte ends it, and closePort shuts the socket
 * down and drops it. openPort, write, read and closePort reset lastError to OK first, so it
 * reflects only the latest of those calls.
 */
package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TCPClient implements CommLink {

    private static final String FMT_FAILED_TO_OPEN = "Attempt to open the port failed: %s";
    private static final String IAE_INVALID_HOST = "Invalid host";
    private static final String IAE_INVALID_PORT = "Invalid port";

    private static Logger logger = LogManager.getLogger();

    private CommError lastError;
    private Socket socket;
    private String host;
    private int port;
    
    private Integer timeout;
    
    /**
     * Delegates to init, so a bad host or port throws IllegalArgumentException before the object
     * exists.
     */
    public TCPClient(String host, int port){
        init(host, port);
    }

    /**
     * Accepts ports 0 through 65535 and any non-empty host; it does not touch an existing socket,
     * so a connected socket keeps its old address until closePort.
     */
    public void init(String host, int port){
        if (host == null || host.isEmpty()){
            throw new IllegalArgumentException(IAE_INVALID_HOST);
        } else if (port < 0 || 65535 < port){
            throw new IllegalArgumentException(IAE_INVALID_PORT);
        }

        this.host = host;
        this.port = port;
        
        lastError = CommError.OK;
    }

    @Override
    public CommType getCommType(){
        return CommType.LAN;
    }

    @Override
    public CommError getLastError(){
        return lastError;
    }

    public void setLastError(CommError lastError){
        this.lastError = lastError;
    }

    public int getPort(){
        return port;
    }

    /**
     * openPort, write and read all use this as their gate; a socket that was closed or never
     * connected counts as unusable.
     */
    protected boolean canCommunicate() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * The only place a connection is made; the Socket constructor connects at once and throws
     * IOException if it cannot.
     */
    Socket createSocket() throws IOException {
        return new Socket(host, port);
    }

    @Override
    public CommError openPort() {
        lastError = CommError.OK;
        
        // When already connected, no new socket is made and OK is returned.
        if (!canCommunicate()) {
            try {
                socket = createSocket();
            } catch(NullPointerException | IllegalArgumentException | SecurityException | IOException ex) { 
                logger.error(String.format(FMT_FAILED_TO_OPEN, ex.getLocalizedMessage()));
            }
            
            // The caught exceptions leave the field unchanged, so success is judged from whether
            // it now holds a socket.
            lastError = socket == null ? CommError.CANTOPENPORT : CommError.OK;
            
            if (lastError == CommError.OK) {
                logger.info("Port opened.");
            }
        } else {
            logger.info("Port already opened.");
        }
        
        return lastError;
    }

    @Override
    public int flushWrite(){
        // Always returns 0; a failed flush only records EXCEPTION in lastError.
        if (socket != null) {
            try {
                socket.getOutputStream().flush();
            } catch(IOException exIO) {
                lastError = CommError.EXCEPTION;
                
                logger.error(exIO.getLocalizedMessage(), exIO);
            }
        }
        
        return 0;
    }

    @Override
    public CommError write(Bytestring data){
        lastError = CommError.OK;
        
        // Data is checked before the connection, so a null or empty message reports INVALIDDATA
        // even when disconnected.
        if (data == null || data.isEmpty()) {
            lastError = CommError.INVALIDDATA;
            
	        logger.error("Cannot send a null or empty message.");
        } else if (!canCommunicate() || socket.isOutputShutdown()) {
	        lastError = CommError.CANTOPENIOSTREAM;

            logger.error("Failed to open the output stream of the socket.");
        } else {
            try {
            	// Writes the whole message in one call and does not flush.
            	socket.getOutputStream().write(data.toBinaryStr());
            } catch(IOException exIO) {
            	lastError = CommError.CANTWRITE;

                logger.error("Cannot write to the output stream of the socket", exIO);
            }    
        }
        
        return lastError;
    }

    @Override
    public int flushRead(){
        return 0;
    }

    /**
     * Ends a read early when the byte equals 0x04; package-visible so it can be overridden.
     */
    boolean onByteRead(byte read) {
        return (byte) 0x04 == read;
    }

    @Override
    public CommError read(Bytestring buffer, long bytesToRead, long timeoutMillis) {
        lastError = CommError.OK;
        
        if (buffer == null) {
            lastError = CommError.EXCEPTION;
        } else if (!canCommunicate() || socket.isInputShutdown()) {
            lastError = CommError.CANTOPENIOSTREAM;
        } else  {
            // One byte is read per call so the terminator can be checked after every byte.
            byte[] readIn = new byte[1];
            int countOfReadBytes = 0;
            long startTime = System.currentTimeMillis();
            long elapsedTimeMillis = System.currentTimeMillis() - startTime;
            
            // Stops at bytesToRead bytes or once the budget is spent; with bytesToRead 3 and
            // timeoutMillis 1000, the third byte or the 1000th millisecond ends it. A timeout of 0
            // or less skips the loop and returns OK with nothing appended.
            while (!(elapsedTimeMillis >= timeoutMillis || countOfReadBytes >= bytesToRead)) {
                try {
                    // The socket timeout is set to the remaining budget, so with 300 ms elapsed of
                    // 1000 a blocking read waits at most 700 ms.
                    socket.setSoTimeout((int)(timeoutMillis - elapsedTimeMillis));
                } catch(IOException exIO) {
                    lastError = CommError.TIMEOUT;

                    logger.error(exIO.getLocalizedMessage(), exIO);

                    break;
                }
                
                try {
                    // A return of -1 at end of stream gives INVALIDDATA; a read that times out
                    // throws, which gives CANTREAD.
                    if (socket.getInputStream().read(readIn) != readIn.length) {
                        lastError = CommError.INVALIDDATA;

                        logger.error("Read a different count of bytes than requested.");

                        break;
                    }
                    
                    buffer.append(readIn);

                    countOfReadBytes += readIn.length;

                    // The terminator byte has already been appended to the buffer when the loop
                    // stops.
                    if (onByteRead(readIn[readIn.length - 1])) {
                        break;
                    }

                    elapsedTimeMillis = System.currentTimeMillis() - startTime;
                }catch(IOException exIO) {
                    lastError = CommError.CANTREAD;

                    logger.error(exIO.getLocalizedMessage(), exIO);

                    break;
                }
            }
        }
        
        return lastError;
    }

    @Override
    public CommError closePort(){
        lastError = CommError.OK;
        
        // The finally block clears the field even if closing fails, so the next openPort always
        // connects again.
        if (canCommunicate()) {
            try {
                if (!socket.isOutputShutdown()){
                    socket.shutdownOutput();
                }

                if (!socket.isInputShutdown()){
                    socket.shutdownInput();
                }

                socket.close();

                logger.info("Port closed.");
            } catch(IOException exIO) {
                lastError = CommError.EXCEPTION;

                logger.error(exIO.getLocalizedMessage(), exIO);
            } finally {
                socket = null;
            }
        }
        
        return lastError;
    }
    
    @Override
    public CommError setTimeout(Integer timeout) {
        CommError result = CommError.OK;
        
        // Without a socket the value is not stored and OK is still returned; read also replaces
        // the socket timeout on every call.
        if (socket != null) {
            try {
                socket.setSoTimeout(timeout);
                this.timeout = timeout;
            } catch (SocketException exS) {
                logger.error(exS.getLocalizedMessage(), exS);
                result = CommError.EXCEPTION;
            }
        }
        return result;
    }
    
    @Override
    public Integer getTimeout() {
        return timeout;
    }
    
    protected Socket getSocket(){
        return socket;
    }    
    
    protected Logger getLogger(){
        return logger;
    }    
}
