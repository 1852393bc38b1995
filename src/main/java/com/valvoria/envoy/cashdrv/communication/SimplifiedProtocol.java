/*
 * Frames a command's text as STX, text, ETX, BCC, EOT, writes it over a CommLink, and reads back a
 * single reply frame, which it checks, unwraps and hands to the command to parse into a Response.
 * sendCommand drives the exchange: it opens the port, writes the frame built by getMessageRawData
 * and logs it, then readResponse reads until it has a well-formed frame or the link returns a
 * non-OK result. checkReply and getMessageText validate and strip each frame, and a lone NAK byte
 * is turned into a FormatException. setLogger must be called before sendCommand, because every
 * write and read is logged through the logger field.
 */
package com.valvoria.envoy.cashdrv.communication;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.LogRedactedCM;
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
import java.util.Date;

import org.apache.logging.log4j.Logger;

public class SimplifiedProtocol implements IProtocol {

    // Error Message
    private static final String NO_COMMLINK_FOUND = "No commLink found";

    // Constant
    private static final String INFO_PIPE = "|";

    // Constant strings for logging
    private static final String INFO_DATA_SENT = "> ";
    private static final String INFO_DATA_RECEIVED = "< ";
    /**
     * Pads or cuts the command name to exactly 15 characters so log columns line up; "CLOSE"
     * becomes "CLOSE" followed by ten spaces.
     */
    private static final String INFO_SHORT_COMMAND_NAME_FORMAT = "%-15.15s";

    private Logger logger;
    /**
     * Written by logMessage on each call, so it describes only the latest logged send or receive.
     */
    private boolean lastLogRedacted;
    private CommLink commLink;

    public SimplifiedProtocol() {
    }

    @Override
    public void setCommLink(CommLink commLink) {
        if (commLink == null) {
            throw new IllegalArgumentException("Connector can't be null");
        }

        this.commLink = commLink;
    }

    @Override
    public boolean openConnection() throws ConnectionException, ConfigException {
        if (commLink == null) {
            throw new ConfigException(NO_COMMLINK_FOUND);
        }

        // Any CommError other than OK gives false rather than an exception.
        return commLink.openPort().equals(CommError.OK);
    }

    @Override
    public void closeConnection() throws ConfigException, ConnectionException {
        if (commLink == null) {
            throw new ConfigException(NO_COMMLINK_FOUND);
        }

        commLink.closePort();
    }

    private void logMessage(boolean transmitted, String commandName, Bytestring message, CommError result, Date time) {
        // Reset first so that a command not listed in LogRedactedCM leaves the flag false. The
        // flag becomes true for any listed command, on receive as well as on send, although the
        // data is only redacted when it is sent and isInSent is set.
        lastLogRedacted = false;
        Bytestring redacted = null;
        if (LogRedactedCM.isLogRedacted(commandName)) {
            LogRedactedCM lrcm = LogRedactedCM.valueOf(commandName);
            if (lrcm.isInSent() && transmitted) {
                redacted = LogRedactedCM.redact(commandName, message);
            }
            lastLogRedacted = true;
        }

        StringBuilder sb = new StringBuilder(0);
        sb.append(transmitted?INFO_DATA_SENT:INFO_DATA_RECEIVED);
        sb.append(INFO_PIPE);
        sb.append(String.format(INFO_SHORT_COMMAND_NAME_FORMAT, commandName));
        sb.append(INFO_PIPE);
        if (redacted == null) {
            sb.append(message.toAsciiString());
        } else {
            sb.append(redacted);
        }
        sb.append(INFO_PIPE);
        sb.append(result.toString());

        // The line holds the direction marker, the padded command name, the payload and the
        // CommError, separated by pipes, as in "> |STATUS         |...|OK".
        logger.info(sb.toString(), time);
        sb = null;
    }

    private Response processRawResponse(ICommand command, String responseText)
            throws ConfigException, FormatException {
        Response response = null;
        try {
            response = command.getResponseFromText(responseText);
        } catch (FormatException inspected) {
            String localizedMessage = inspected.getLocalizedMessage();
            // Only a sequence number mismatch gets an extra debug line; every FormatException from
            // parsing, that one included, is rethrown unchanged.
            if (localizedMessage.contains("sequence number different from expected")) {
                logger.debug(localizedMessage);
            }
            throw inspected;
        }
        return response;
    }

    private static final String WRONG_RESPONSE_FORMAT = "Wrong response format: ";

    private Response readResponse(ICommand command, byte[] dataCommand) throws ConnectionException, ConfigException,
            FormatException {
        Response response = null;
        byte[] dataResponse;
        Bytestring incoming = new Bytestring(0);
        String commandName = command.getCommandId().name();
        int commandTimeout = command.getCommandTimeout();

        boolean readMore = false;
        do {
            readMore = false;
            Date readTime = new Date();
            // Each pass requests up to 1024 bytes into the same incoming buffer and waits at most
            // the command's timeout.
            CommError result = commLink.read(incoming, 1024L, commandTimeout);
            byte bt[];
            // On TCP a reply may arrive in pieces: keep reading until the ETX/EOT trailer is seen
            if (commLink instanceof CMTCP && incoming.getLength() > 4
                    && ((bt = incoming.getSubstring(incoming.getLength() - 3, incoming.getLength() - 1))[0] != 3 && bt[2] != 4)) {
                readMore = true;
            } else {

                // Logged before the result is inspected, so failed reads and frames that are later
                // rejected also appear in the log.
                logMessage(false, commandName, incoming, result, readTime);

                switch (result) {
                    case OK:
                        if (incoming.getLength() > 0) {
                            // The buffer is copied out and passed through trimByteArray before
                            // framing is checked; the NAK test further down uses the untrimmed
                            // copy.
                            dataResponse = incoming.getSubstring(0, incoming.getLength() - 1);
                            byte[] trimmedResponse = CashDrvUtility.trimByteArray(dataResponse);
                            String responseText = null;
                            try {
                                responseText = getMessageText(trimmedResponse);
                            } catch (FormatException checked) {
                                String localizedMessage = checked.getLocalizedMessage();
                                // A frame that fails checkReply is treated as incomplete, and the
                                // loop reads again instead of failing; any other FormatException
                                // propagates.
                                if (localizedMessage.startsWith(WRONG_RESPONSE_FORMAT)) {
                                    logger.debug(localizedMessage);
                                    readMore = true;
                                } else {
                                    throw checked;
                                }
                            }
                            if (!readMore) {
                                // A lone 0x15 byte means the device rejected the frame, so the
                                // exception carries the sent bytes for diagnosis.
                                if (isNakResponse(dataResponse)) {
                                    String dataCommandStr = CashDrvUtility.bufferToString(dataCommand);
                                    throw new FormatException("Wrong command format: " + dataCommandStr);
                                }

                                response = processRawResponse(command, responseText);
                            }
                        }
                        break;
                    // A failed or timed-out read closes the port and leaves the response null, so
                    // sendCommand returns null instead of throwing; other results also end with
                    // null.
                    case CANTREAD:
                    case TIMEOUT:
                        closeConnection();
                        break;

                    default:
                        break;
                }
            }
        } while (readMore);

        return response;
    }

    @Override
    public Response sendCommand(ICommand command) throws ConnectionException, FormatException, ConfigException,
            CommandTimeoutException {
        Response response = null;

        final String commandText;
        byte[] dataCommand;
        Bytestring cmd;

        // The port is opened on every call, and a failure is reported as a ConnectionException
        // that carries the CommError.
        CommError result = commLink.openPort();
        if (result != CommError.OK) {
            throw new ConnectionException("Connection Open fail", result);
        }

        try {
            commandText = command.toCommandText();
            dataCommand = getMessageRawData(commandText);
            cmd = new Bytestring(dataCommand);

            Date sendTime = new Date();
            result = commLink.write(cmd);

            logMessage(true, command.getCommandId().name(), cmd, result, sendTime);

            switch (result) {
                case OK:
                    response = readResponse(command, dataCommand);
                    break;

                // A failed write closes the port and returns null without reading.
                case CANTWRITE:
                    closeConnection();
                    break;
                default:
                    break;
            }
        } finally {
            // Runs even when sending or reading throws, so a CLOSE command closes the port on
            // error too; other commands leave it open unless a write or read failed.
            if (command.getCommandId() == CommandId.CLOSE) {
                closeConnection();
            }
        }

        return response;
    }

    private byte[] getMessageRawData(String commandText) {
        // The four bytes beyond the text hold STX, ETX, BCC and EOT; for "AB" the frame is 02 41
        // 42 03 bcc 04. Each char is narrowed to its low 8 bits.
        byte[] rawData = new byte[commandText.length() + 4];
        int index = 0;

        // STX
        rawData[index++] = 0x2;

        // Data
        for (int i = 0; i < commandText.length(); i++, index++) {
            rawData[index] = (byte) commandText.charAt(i);
        }

        // ETX
        rawData[index++] = 0x03;

        // For "AB", index is 4 here. checkReply passes len - 2 to calculateBcc, which is also 4
        // for a 6-byte reply, so both sides checksum the same span.
        byte bcc = CashDrvUtility.calculateBcc(rawData, 0, index);

        // BCC
        rawData[index++] = bcc;

        // EOT
        rawData[index] = 0x04;

        return rawData;
    }


    protected String getMessageText(byte[] dataResponse) throws FormatException {
        if (!checkReply(dataResponse)) {
            throw new FormatException(WRONG_RESPONSE_FORMAT + CashDrvUtility.bufferToString(dataResponse));
        }

        if (isNakResponse(dataResponse)) {
            // A NAK passes checkReply but carries no text, so it yields an empty string.
            return "";
        }

        Charset charsetASCII = Charset.forName("US-ASCII");

        // Skips STX and drops ETX, BCC and EOT, so 02 41 42 03 bcc 04 yields "AB".
        return new String(dataResponse, 1, dataResponse.length - 4, charsetASCII);
    }

    private boolean isNakResponse(byte[] dataResponse) {
        // NAK
        return (dataResponse.length == 1) && (dataResponse[0] == 0x15);
    }

    /**
     * Accepts a lone NAK, or a frame of at least 4 bytes that starts with STX, has ETX third from
     * the end and EOT last, and has a matching BCC second from the end; an empty array is
     * rejected.
     */
    private boolean checkReply(byte[] dataResponse) {
        boolean correctReply = false;

        int len = dataResponse.length;
        if (len > 0) {
            if (isNakResponse(dataResponse)) {
                correctReply = true;
            } else if (dataResponse[len - 1] == 0x04) {
                // STX ... ETX BCC EOT
                if (len > 3 && dataResponse[0] == 0x02 && dataResponse[len - 3] == 0x03) {
                    byte calculatedBcc = CashDrvUtility.calculateBcc(dataResponse, 0, len - 2);

                    if (calculatedBcc == dataResponse[len - 2]) {
                        correctReply = true;
                    }
                }
            }
        }

        return correctReply;
    }

    @Override
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    public boolean lastLogWasRedacted() {
        return lastLogRedacted;
    }

}
