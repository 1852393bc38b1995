package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RS232 communication layer that is used to send commands the an RS232 device.
 */
public abstract class RS232 implements CommLink {

    private static Logger logger = LogManager.getLogger();
    private BaudRate br;
    private ParityBit pb;
    private DataBitWidth dbw;
    private int flags;
    private int stopBitCount;
    private File device;
    private String portName;
    private File serPort;
    private boolean portIsOpen;
    private long ictimeout;
    /**
     * Volatile so getLastError, which is not synchronized, sees the value set by the synchronized
     * operations.
     */
    private volatile CommError lastError;

    /**
     * Written and read only by the private accessors below, which this class never calls, so it is
     * presumably managed by the native code.
     */
    private long fileDescriptor;

    static {
        //-----------------------------------------------------------------------
        // This will attempt to load the native library on Windows.
        try {
            // The Windows library is tried first and the Unix one only if that fails; if neither
            // loads, every native call throws UnsatisfiedLinkError and is mapped to an error code.
            System.loadLibrary("WinJNI");
        } catch (UnsatisfiedLinkError ule) {
            // -----------------------------------------------------------------------
            // Not a Windows system, try loading the *nix version
            try {
                System.loadLibrary("LinJNI");
            } catch (UnsatisfiedLinkError e) { //NOPMD
                // Unable to load natives, this is not a supported system
                // This shows up as an error when opening, reading or writing
            }
        }// -----------------------------------------------------------------------
    }

    /**
     * Construct an RS232 port using the string node to connect to the port.
     *
     * @param node name of the serial port
     */
    public RS232(String node) {
        // Defaults are 9600 baud, even parity, seven data bits and one stop bit; subclasses may
        // change them in setCommParams, which runs just before each open.
        portName = node;
        br = BaudRate.B9600;
        flags = 0;
        pb = ParityBit.EVEN;
        dbw = DataBitWidth.SEVEN;
        stopBitCount = 1;
        portIsOpen = false;
        ictimeout = 0;
        lastError = CommError.OK;
    }

    protected abstract void setCommParams();

    /**
     * Opens up the port stored in the node argument string.
     *
     * @return OK or an error code.
     */
    @Override
    public synchronized CommError openPort() {
        if (!portIsOpen) {
            setCommParams();
            try {
                int res = open(portName, br.toInt(), dbw.toInt(), pb.toInt(), stopBitCount);
                // The native open returns a negated error code, so it is negated back before being
                // mapped; 0 maps to OK.
                lastError = CommError.fromInt(res * -1);
            } catch (UnsatisfiedLinkError ule) {
                logger.error("RS232.openPort(): JNI mismatched or missing.");
                lastError = CommError.CANTOPENPORT;
            }
            // The port counts as open only when the mapped result is OK, so a failed open is
            // retried on the next call.
            portIsOpen = lastError == CommError.OK;
        }

        return lastError;
    }

    /**
     * Closes the current opened node or device.
     *
     * @return OK
     */
    @Override
    public synchronized CommError closePort() {
        // Always returns OK; the native close reports no result.
        lastError = CommError.OK;
        if (portIsOpen) {
            close();
            portIsOpen = false;
        }
        return lastError;
    }

    /**
     * Writes out the message to the device using JNI.
     *
     * @param msg message to write out.
     * @return OK, or CANTWRITE if JNI failed to call out.
     */
    @Override
    public synchronized CommError write(Bytestring msg) {
        lastError = CommError.OK;
        try {
            int result = nativeWrite(msg.toBinaryStr(), msg.getLength());

            if (result < 0) {
                // Negative native results are error codes; zero or positive results leave the
                // error at OK.
                lastError = CommError.fromInt(Math.abs(result));
            }
        } catch (UnsatisfiedLinkError ule) {
            logger.error("RS232.write(): JNI mismatched or missing.");
            lastError = CommError.CANTWRITE;
        }
        return lastError;
    }

    /**
     * Reads in data from the node or device. This is fully atomic and will call
     * a JNI method to do the read out.
     *
     * @param buf byte array to store the read data in for the caller.
     * @param bytesToRead the amount of bytes it should expect to read.
     * @param mstimeout amount of time in MS that it will attempt to read for.
     * @return OK, or the error reported by the native read.
     */
    @Override
    public synchronized CommError read(Bytestring buf, long bytesToRead, long mstimeout) {
        // Unlike the USB link, the caller's buffer is cleared before every read, even if the read
        // fails.
        buf.clear();
        try {
            // Fixed 1024 byte scratch buffer, so a bytesToRead above 1024 relies on the native
            // side never returning more than the array holds.
            byte[] buffer = new byte[1024];
            // The interchar timeout is narrowed to int here, though it is stored as a long.
            int result = nativeRead(buffer, (int)bytesToRead, (int)mstimeout, (int)ictimeout);
            if (result < 0) {
                //this means there was no bytes read in. that's an error scenario
                lastError = CommError.fromInt(Math.abs(result));
            } else {
                lastError = CommError.OK;
                //do this to ensure a sub/array of buffer comes out instead of full buffer
                int bytesRead = result;
                buf.copy(buffer, 0, bytesRead);
            }
        } catch (UnsatisfiedLinkError ule) {
            logger.error("RS232.read(): JNI mismatched or missing.");
            lastError = CommError.CANTREAD;
        }
        return lastError;
    }

    /**
     * Flushes the reading buffer.
     *
     * @return Number of bytes flushed out from the reading buffer.
     */
    @Override
    public synchronized int flushRead() {
        int flushed = 0;
        try {
            flushed = nativeFlush();
        } catch (UnsatisfiedLinkError ule) {
            logger.error("RS232.flush(): JNI mismatched or missing.");
            // A flush failure is recorded as CANTWRITE even though it concerns the read buffer.
            lastError = CommError.CANTWRITE;
        }
        //just return 0 or greater at all times.
        if (flushed < 0) {
            flushed = 0;
        }

        return flushed;
    }

    /**
     * Always no BYTES flushed. RS232 can't do this from a software layer.
     *
     * @return 0
     */
    @Override
    public synchronized int flushWrite() {
        return 0;
    }

    /**
     * Get latest error that has occurred. Will be OK if nothing has
     * occurred.
     *
     * @return Communication Error (OK if no error occurred).
     */
    @Override
    public CommError getLastError() {
        return lastError;
    }

    /**
     * This is a CommLink layer of type RS232 (RS232 comm).
     *
     * @return CommType.RS232.
     */
    @Override
    public CommType getCommType() {
        return CommType.RS232;
    }

    /**
     * @return the br
     */
    public BaudRate getBr() {
        return br;
    }

    public ParityBit getPb() {
        return pb;
    }

    public int getStopBitCount() {
        return stopBitCount;
    }

    public DataBitWidth getDbw() {
        return dbw;
    }

    protected void setBaudrate(BaudRate br) {
        this.br = br;
    }

    protected void setFlags(int flags) {
        this.flags = flags;
    }

    protected void setParityBit(ParityBit pb) {
        this.pb = pb;
    }

    protected void setDataBit(DataBitWidth dbw) {
        this.dbw = dbw;
    }

    /**
     * Sets the stop bit count for the JNI.
     *
     * @param count values of 2 or more give 2, anything else gives 1.
     */
    protected void setStopBitCount(int count) {
        // Only 1 or 2 stop bits are passed to the native open; for example 0 or -1 gives 1, and 3
        // gives 2.
        stopBitCount = (count >= 2 ? 2 : 1);
    }

    public void setInterCharTimeout(int ictimeout) {
        this.ictimeout = ictimeout;
    }

    private void setFileDescriptor(long fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    private long getFileDescriptor() {
        return fileDescriptor;
    }

    private native int open(String port, int baudRate, int dataBits, int parityBit, int stopBits);

    private native int nativeRead(byte[] buffer, int bytesToRead, int mstimeout, int ictimeout);

    private native int nativeWrite(byte[] data, int length);

    private native int nativeFlush();

    public native void close();

}
