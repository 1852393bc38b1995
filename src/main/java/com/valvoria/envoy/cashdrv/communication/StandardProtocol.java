/*
 * Exchanges one command with the device in blocks, following the DIN 66348 scheme named below. The
 * sender announces itself with ENQ and waits for DLE '0'. It then sends the text in STX-framed
 * blocks of at most 80 characters, each tagged with an alternating '1'/'0' digit and closed by ETB
 * or ETX plus a BCC, and ends with EOT. After that it receives the device's reply blocks the same
 * way. sendCommand opens the port, runs makeProtoDin66348 and decodes the collected payload as
 * ASCII for the command to parse. The state lives in instance fields shared by handleStatusSend,
 * sendCmdStdMode and handleStatusReceive, so calls on one instance must not overlap.
 */
package com.valvoria.envoy.cashdrv.communication;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.StatusStProto;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;
import com.valvoria.envoy.cashdrv.interfaces.IProtocol;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.logging.log4j.Logger;

public class StandardProtocol implements IProtocol {

    private final static String PROTOCOL_ERROR = "Protocol error";
    private final static String NO_COMMLINK_FOUND = "No commLink found";

    //
    // CONSTANT
    //
    private final byte[] strDL0 = new byte[2];
    {
        // DLE followed by ASCII '0'; it answers the device's ENQ and acknowledges blocks tagged
        // '0'.
        strDL0[0] = 0x10;
        strDL0[1] = 0x30;
    }

    //
    // VARIABLE
    //
    // Byte information
    private byte byteGet; // Current byte get
    private byte[] singleByte; // Current byte
    private byte bcc; // BCC
    private int byteSent; // Total byte sent
    /**
     * While sending, holds the digit of the last block sent, which is also the acknowledgement
     * expected; while receiving, holds the digit expected in the next block.
     */
    private byte xDle; // Used for DLE0/DLE1 swap
    private byte blockEnd; // ETB or ETX that closed the last block

    // Protocol Status
    private StatusStProto status;

    private CommLink commLink;

    public StandardProtocol() {
    }

    @Override
    public void setCommLink(CommLink commLink) {
        if (commLink == null) {
            throw new IllegalArgumentException("CommLink can't be null");
        }

        this.commLink = commLink;
    }

    @Override
    public boolean openConnection() throws ConnectionException, ConfigException {
        if (commLink == null) {
            throw new ConfigException(NO_COMMLINK_FOUND);
        }

        return commLink.openPort() == CommError.OK;
    }

    @Override
    public void closeConnection() throws ConfigException, ConnectionException {
        if (commLink == null) {
            throw new ConfigException(NO_COMMLINK_FOUND);
        }

        commLink.closePort();
    }

    @Override
    public Response sendCommand(ICommand command) throws ConnectionException, FormatException, ConfigException,
        CommandTimeoutException {
        Response response = null;

        // The port is opened per command and closed once the exchange ends, whether it returns
        // normally or throws.
        if (commLink.openPort() != CommError.OK ) {
            // Any open failure is reported as CANTOPENPORT, whatever CommError openPort actually
            // returned.
            throw new ConnectionException("Connection Open fail", CommError.CANTOPENPORT);
        }

        try {
            byte[] dataResponse = null;
            String commandText = command.toCommandText();

            dataResponse = makeProtoDin66348(commandText, command.getCommandTimeout());

            // Response is encoded as ASCII
            Charset charsetASCII = Charset.forName("US-ASCII");
            // Only the payload bytes of all received blocks, without framing, make up the response
            // text.
            String responseText = new String(dataResponse, 0, dataResponse.length, charsetASCII);

            response = command.getResponseFromText(responseText);
        } finally {
            // close connection
            commLink.closePort();
        }

        return response;
    }

    /**
     * Execute the DIN 66348 Standard protocol
     */
    private byte[] makeProtoDin66348(String data, final int timeOut) throws ConnectionException, FormatException,
        CommandTimeoutException {

        // singleByte must exist before handleStatusSend writes ENQ through it.
        bcc = 0;
        singleByte = new byte[1];
        byte[] responseRawData = new byte[0];

        status = StatusStProto.SEND;
        // handleStatusSend leaves status at RECEIVE once EOT is sent, and handleStatusReceive
        // leaves it at END. Any other leftover status, such as RECEIVE_DLE after an empty read
        // while sending, falls to the default case and raises a protocol error.
        while (status != StatusStProto.END) {
            switch (status) {
                case SEND:
                    handleStatusSend(data, timeOut);
                    break;

                case RECEIVE:
                    responseRawData = handleStatusReceive(timeOut, responseRawData);
                    break;

                default:
                    throw new FormatException(PROTOCOL_ERROR);
            }
        }

        return responseRawData;
    }

    private byte[] handleStatusReceive(final int timeOut, byte[] responseRawData) throws FormatException {
        byte[] retResponse = responseRawData;

        status = StatusStProto.RECEIVE_ENQ;
        while (status != StatusStProto.END) {
            Bytestring statusResponseString = new Bytestring();
            commLink.read(statusResponseString, 1, timeOut);

            byteGet = statusResponseString.getByte(0);

            switch (status) {
                case RECEIVE_ENQ:
                    if (byteGet != 0x5) {
                        throw new FormatException(PROTOCOL_ERROR); // Protocol error
                    }
                    // Answers the device's ENQ with DLE '0'; the first reply block must then carry
                    // '1', hence xDle 0x31.
                    commLink.write(new Bytestring(strDL0));

                    // Set DLE flag
                    xDle = 0x31;
                    status = StatusStProto.RECEIVE_STX;
                    break;

                case RECEIVE_STX:
                    if (byteGet != 0x02) {
                        throw new FormatException(PROTOCOL_ERROR); // Protocol error
                    }
                    status = StatusStProto.RECEIVE_0_OR_1;
                    break;

                case RECEIVE_0_OR_1:
                    if (byteGet != xDle) {
                        throw new FormatException(PROTOCOL_ERROR); // Protocol error
                    }
                    // The checksum starts with the block digit and leaves out STX.
                    bcc = byteGet;
                    status = StatusStProto.RECEIVE_ETB_OR_ETX;
                    break;

                case RECEIVE_ETB_OR_ETX:
                    // ETB or ETX is added to the sum before the check, while only payload bytes go
                    // into the response.
                    bcc += byteGet;
                    // ETB or ETX closes the block
                    if (byteGet == 0x17 || byteGet == 0x03) {
                        blockEnd = byteGet;
                        status = StatusStProto.RECEIVE_BCC;
                    } else {
                        singleByte[0] = byteGet;
                        retResponse = CashDrvUtility.byteArraysConcat(retResponse, retResponse.length,
                            singleByte, 1);
                    }
                    break;

                case RECEIVE_BCC:
                    // The byte sum wraps at 8 bits and only its low 7 bits are compared. For
                    // example, digit 0x31 plus 'A' 0x41 plus ETX 0x03 gives 0x75, so the BCC byte
                    // must be 0x75.
                    if (byteGet != (bcc & 0x7f)) {
                        throw new FormatException(PROTOCOL_ERROR); // Protocol error
                    }

                    // swap DL0/DL1
                    if (xDle == 0x30) {
                        // A block tagged '0' is acknowledged with DLE '0', and the next block is
                        // then expected to carry '1'.
                        commLink.write(new Bytestring(strDL0));
                        xDle = 0x31;
                    } else {
                        // A block marked '1' is acknowledged with DLE '1'.
                        commLink.write(new Bytestring(new byte[] {0x10, 0x31}));
                        xDle = 0x30;
                    }

                    // ETX: last block
                    if (blockEnd == 0x03) {
                        // After ETX the device must finish with EOT; after ETB another STX block
                        // follows.
                        status = StatusStProto.RECEIVE_EOT;
                    } else {
                        status = StatusStProto.RECEIVE_STX;
                    }
                    break;

                // Wait for EOT
                case RECEIVE_EOT:
                    if (byteGet != 0x04) {
                        throw new FormatException(PROTOCOL_ERROR);
                    }
                    status = StatusStProto.END;
                    break;

                default:
                    throw new FormatException(PROTOCOL_ERROR);
            }
        }
        return retResponse;
    }

    private void handleStatusSend(String data, final int timeOut) throws ConnectionException, FormatException {
        // Starting at '0' lets the device's first DLE '0' pass the check, and the swap in
        // sendCmdStdMode then tags the first block '1'.
        xDle = 0x30;
        blockEnd = 0;
        byteSent = 0;
        int timeNack = 0;
        // Stays -1 until a block has been sent, so a NAK to the ENQ sends the first block without
        // rewinding.
        int blockStart = -1;

        singleByte[0] = 0x5;
        commLink.write(new Bytestring(singleByte));

        status = StatusStProto.RECEIVE_DLE;
        while (status != StatusStProto.RECEIVE) {
            Bytestring statusResponseString = new Bytestring();
            commLink.read(statusResponseString, 1, timeOut);
            // An empty read leaves the loop before RECEIVE is reached, and makeProtoDin66348 then
            // reports a protocol error.
            if (statusResponseString.getLength() == 0) {
                break;
            }

            byteGet = statusResponseString.getByte(0);
            switch (status) {
                case RECEIVE_0_OR_1:
                    // Last block sent: send EOT
                    if (blockEnd == 0x03) {
                        singleByte[0] = 0x04;
                        commLink.write(new Bytestring(singleByte));
                        status = StatusStProto.RECEIVE;
                    } else {
                        if (byteGet != xDle) {
                            throw new FormatException(PROTOCOL_ERROR); // Protocol error
                        }
                        blockStart = byteSent;
                        sendCmdStdMode(data);
                    }
                    break;

                case RECEIVE_DLE:
                    switch (byteGet) {
                        // A DLE or an ENQ moves on to read the digit that follows; other bytes are
                        // skipped.
                        case 0x10:
                        case 0x5:
                            status = StatusStProto.RECEIVE_0_OR_1;
                            break;

                        case 0x15:
                            // timeNack counts NAKs across the whole send, not per block: the first
                            // two are answered by resending, and a third raises a protocol error.
                            if (timeNack < 2) {
                                if (blockStart >= 0) {
                                    byteSent = blockStart;
                                    // Flipped back so that the swap in sendCmdStdMode gives the
                                    // resent block the same digit as before.
                                    xDle = (xDle == 0x31) ? (byte) 0x30 : (byte) 0x31;
                                }
                                sendCmdStdMode(data);
                                timeNack++;
                            } else {
                                throw new FormatException(PROTOCOL_ERROR);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    throw new FormatException(PROTOCOL_ERROR); // Protocol error
            }
        }
    }

    /**
     * Send data in Std mode
     *
     * @param data data to send
     * @throws ConnectionException 
     */
    private void sendCmdStdMode(String data) throws ConnectionException {
        int index = 0;
        // Sized for the whole text plus 4 bytes; only up to 80 characters are filled per block,
        // and only the filled part is written.
        byte[] rawData = new byte[data.length() + 4];
        rawData[index++] = 0x02;

        // swap DLE
        xDle = (xDle == 0x31) ? (byte) 0x30 : (byte) 0x31;
        rawData[index++] = xDle;

        int i = 0;
        // Takes at most 80 characters starting at byteSent; a 200-character text gives blocks of
        // 80, 80 and 40, the first two ending in ETB and the last in ETX. Exactly 80 remaining
        // characters end with ETX.
        while (i < 80 && i < data.length() - byteSent) {
            rawData[index++] = (byte)data.charAt(i + byteSent);
            i++;
        }

        // ETB if more blocks follow, ETX otherwise
        if (data.length() - byteSent > 80) {
            blockEnd = 0x17;
            rawData[index++] = 0x17;
        } else {
            blockEnd = 0x03;
            rawData[index++] = 0x03;
        }

        // The BCC covers from the digit after STX; a 10-character text gives a 14-byte block made
        // of STX, digit, 10 characters, ETX and BCC.
        rawData[index] = CashDrvUtility.calculateBcc(rawData, 1, index);
        commLink.write(new Bytestring(Arrays.copyOf(rawData, index + 1)));

        // Advanced only after the write, so a NAK can rewind byteSent to blockStart and resend the
        // same characters.
        byteSent += i;
        status = StatusStProto.RECEIVE_DLE;
    }

    /**
     * The logger is ignored and nothing is logged, which is why lastLogWasRedacted returns false.
     */
    @Override
    public void setLogger(Logger logger) {
    }

    @Override
    public boolean lastLogWasRedacted() {
        return false;
    }
}
