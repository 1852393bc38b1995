package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.service.devices.DeviceBehavior;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract Class representing a base Behavior for a Sid Device.
 * All Commands will extend this Class.
 */
public abstract class SidBehavior implements DeviceBehavior {

    private static final String LOGGER_NAME = "csextra";
    private static final String INFO_PIPE = "|";
    private static final String INFO_DATA_SENT = "> ";
    private static final String INFO_DATA_RECEIVED = "< ";
    private static final String INFO_SHORT_LDN_FORMAT = "%12.12s";
    private static final String INFO_SHORT_COMMAND_NAME_FORMAT = "%-15.15s";

    /**
     * Every behavior logs to the shared "csextra" logger, so traffic from all devices and commands
     * lands in one stream.
     */
    private Logger logger = LogManager.getLogger(LOGGER_NAME);
    private CommLink communicationLink;
    private String deviceName;
    private CommError lastCommunicationError;

    /**
     * Protected Constructor for SidBehavior.
     *
     * @param communicationLink the Comm Link for the device
     * @param deviceName        the name of the device, used in log messages
     */
    protected SidBehavior(CommLink communicationLink, String deviceName) {
        this.communicationLink = communicationLink;
        this.deviceName = deviceName;
        // Starts as OK so a caller asking before any I/O sees no error.
        this.lastCommunicationError = CommError.OK;
    }

    /**
     * Abstract method to output the Behavior Name associated with the Command
     *
     * @return String Behavior Name
     */
    protected abstract String getBehaviorName();

    /**
     * Returns the last Communication Error received
     * @return Last Communication Error
     */
    public CommError getLastCommunicationError() {
        return lastCommunicationError;
    }

    /**
     * Attempts to Open the CommunicationLink using the provided openPort Method.
     * Assigns the Error Status to lastCommunicationError
     *
     * @return true if successful, false otherwise
     */
    protected boolean prepareCommunicationLink() {
        // Each open, write and read overwrites lastCommunicationError, so it only reflects the
        // most recent step.
        lastCommunicationError = communicationLink.openPort();
        return lastCommunicationError == CommError.OK;
    }

    /**
     * Logs whether the message was sent or received according to the transmitted
     * boolean.
     * <p>
     * Messages include the direction, Device Name, Command Name, the Message Itself
     * and the CommError.
     *
     * @param transmitted Whether Message was sent or received
     * @param message     Message that was sent or received
     * @param result      CommError returned from transmission attempt
     * @param time        Time Message was sent or received
     */
    protected void logMessage(boolean transmitted, Bytestring message, CommError result, Date time) {
        // Log line layout is direction, device name padded or cut to 12 chars, a pipe, behavior
        // name left-aligned in 15 chars, a pipe, the bytes, a pipe, the result, e.g. "> ...
        // SIDDEV01|UploadFirmware |...|OK".
        StringBuilder sb = new StringBuilder(0);
        sb.append(transmitted ? INFO_DATA_SENT : INFO_DATA_RECEIVED);
        sb.append(String.format(INFO_SHORT_LDN_FORMAT, deviceName));
        sb.append(INFO_PIPE);
        sb.append(String.format(INFO_SHORT_COMMAND_NAME_FORMAT, getBehaviorName()));
        sb.append(INFO_PIPE);
        sb.append(message);
        sb.append(INFO_PIPE);
        sb.append(result.toString());
        // The time is passed as a format parameter; it only shows if the message holds a
        // placeholder for it.
        logger.info(sb.toString(), time);
    }

    /**
     * Attempts to Send a Message via the communication Link.
     * Assigns the Error Status to lastCommunicationError
     *
     * @param message Bytestring to be Sent
     * @return true if successful, false otherwise
     */
    protected boolean sendMessage(Bytestring message) {
        // The timestamp is taken before the write, so it marks when sending started, not when it
        // finished.
        Date transmissionTime = new Date();
        lastCommunicationError = communicationLink.write(message);
        logMessage(true, message, lastCommunicationError, transmissionTime);
        return lastCommunicationError == CommError.OK;
    }

    /**
     * Attempts to Read a Message of provided length from the communication Link.
     * Assigns the Error Status to lastCommunicationError
     *
     * @param messageLength Length of Message to be Read
     * @param readTimeout   Time to wait for Message
     * @return Bytestring Read
     */
    protected Bytestring readMessage(int messageLength, int readTimeout) {
        // The buffer is created here and filled by read; on a timeout or error it may come back
        // empty, and callers must check that as well as lastCommunicationError.
        Bytestring message = new Bytestring();
        Date receptionTime = new Date();
        lastCommunicationError = communicationLink.read(message, messageLength, readTimeout);
        logMessage(false, message, lastCommunicationError, receptionTime);
        return message;
    }
}
