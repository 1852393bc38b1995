package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;

/**
 * Interface class for the types of communications. Has all the methods that
 * are to be implemented by the communication class.
 */
public interface CommLink {

    /**
     * To open the port communication port
     * @return OK if successful, an error code if it fails.
     */
    public CommError openPort();

    /**
     * To close the opened communication port.
     * @return returns the last error
     */
    public CommError closePort();

    /**
     * Writes the message parameters provided to the communication port.
     * @param msg message to write to port.
     * @return Hard error or OK.
     */
    public CommError write(Bytestring msg);

    /**
     * Takes the inputs and reads from the communication port.
     * @param buf byte array that the read data will be stored to.
     * @param bytesToRead how much data this call expects to read.
     * @param mstimeout how long to continue trying to read.
     * @return OK if successful, an error code otherwise.
     */
    public CommError read(Bytestring buf, long bytesToRead, long mstimeout);

    /**
     * Gets the last error that has occurred on the communication class.
     * @return Communication Error.
     */
    public CommError getLastError();

    /**
     * Attempts to flush any information currently in the read buffer.
     * @return Number of bytes flushed.
     */
    public int flushRead();

    /**
     * Attempts to flush any information currently in the write buffer.
     * @return Number of bytes flushed.
     */
    public int flushWrite();

    /**
     * Gets the Type of Communication Layer.
     * @return Type of commLink
     */
    public CommType getCommType();

    /**
     * Sets the timeout for the send/read.
     * @param timeout Value to set
     * @return Communication error
     */
    public CommError setTimeout(Integer timeout);

    /**
     * @return returns the current set timeout
     */
    public Integer getTimeout();
}
