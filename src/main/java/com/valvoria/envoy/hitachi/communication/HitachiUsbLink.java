package com.valvoria.envoy.hitachi.communication;

import com.valvoria.envoy.comm.commlink.LibUSBCommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.fujitsu.enums.FujitsuStrings;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.usb4java.BufferUtils;
import org.usb4java.LibUsb;

/**
 * <p>
 * USB link to a Hitachi HCM2 device, using the Libusb API through its java wrapper Usb4Java.
 * </p>
 * <p>
 * A command is exchanged in these steps, each checked for a vendor error code:
 * </p>
 * <ol>
 *     <li>Command sending request</li>
 *     <li>Send the command data</li>
 *     <li>Command sending confirmation</li>
 *     <li>Response receiving request, followed by reading the response</li>
 *     <li>Response receiving confirmation</li>
 * </ol>
 * <p>
 * Commands are sent through {@code sendCommand}, which passes them to {@link #write(Bytestring)}.
 * </p>
 *
 * @see LibUSBCommLink
 */
public class HitachiUsbLink extends LibUSBCommLink implements HitachiLink {

    /**
     * Vendor request type used for every control transfer in the exchange; all five steps share
     * it.
     */
    private static final byte BM_REQUEST_TYPE = (byte) 0xc2;
    /**
     * 0x1B58 is 7000 bytes, the response buffer size for every command except log data.
     */
    private static final int MAXIMUM_FRAMED_MESSAGE_READ_SIZE = 0x1B58;
    private static Logger logger = LogManager.getLogger("hcm2");

    /**
     * Set from the message on each write and sent as wValue in the sending request and
     * confirmation, so a message longer than 32767 bytes wraps when cast to short.
     */
    private short messageLength;
    private Bytestring commandResponse;
    private String cmdName;
    /**
     * Reset at the start of each write, so retries are counted per write.
     */
    private int responseRetryCount;
    private int commandRetryCount;

    /**
     * Creates a USB link to the given device.
     *
     * @param iaDevice       the {@link IUSBDevice} used to create the link
     * @param readerEndpoint the reader endpoint on the device
     * @param writerEndpoint the writer endpoint on the device
     */
    public HitachiUsbLink(IUSBDevice iaDevice, int readerEndpoint, int writerEndpoint) {
        super(iaDevice, readerEndpoint, writerEndpoint);
    }

    /**
     * Not supported; the response is read as part of {@link #write(Bytestring)}.
     * Always returns {@link CommError#INVALID}.
     */
    @Override
    public CommError read(Bytestring response) {
        return CommError.INVALID;
    }

    /**
     * This write method is used to write command to hcm2 device and read its response.
     *
     * @param msg Bytestring to send to device.
     * @return CommError Object
     */
    @Override
    public CommError write(Bytestring msg) {
        // Must be set before the first control transfer, which reports this length to the device.
        messageLength = (short) msg.getLength();
        commandRetryCount = 0;
        responseRetryCount = 0;
        commandResponse = new Bytestring(0);
        openPort();

        // On failure the port stays open, because closePort is only reached after a successful
        // claim.
        CommError ce = claimInterface(getDeviceHandle());
        if (!ce.equals(CommError.OK)) {
            getLogger().error(CommError.CANTCLAIMINTERFACE);
            return ce;
        }

        // The steps run in this fixed order whatever the earlier steps report; the result is only
        // the last error recorded by any of them.
        commandSendingRequest();
        sendCommandData(msg);
        commandSendingConfirmation();
        responseReceivingRequest();
        responseReceivingConfirmation();

        releaseInterface(getDeviceHandle());
        closePort();

        // A later step can overwrite an earlier step's error, so the value reflects the last
        // setLastError call.
        return getLastError();
    }

    /**
     * Sends a command, keeping its name for logging, and copies the response on success.
     */
    public CommError sendCommand(Bytestring msg, Bytestring response, String cmdName) {
        // The name is kept in a field for logging and also picks the larger read buffer for "Get
        // Log Data Command".
        this.cmdName = cmdName;
        CommError result = write(msg);
        if (result == CommError.OK)
            response.copy(commandResponse);
        return result;
    }


    /**
     * This function sends a vendor request to the hcm2 device asking it to prepare to receive
     * command data.
     */
    private void commandSendingRequest() {

        // Each vendor reply is 8 bytes; byte 2 holds the device error code, with 0 meaning no
        // error.
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(8);

        int controlTrans = LibUsb.controlTransfer(getDeviceHandle(), BM_REQUEST_TYPE, (byte) 0x00, messageLength,
                (short) 0x0001, buffer, 1000);

        // Byte 2 is signed here, so codes 0x80 and above print as ffffff.. hex.
        if (buffer.get(2) != 0)
            getLogger().error("Command Sending Request", Integer.toHexString(buffer.get(2)));

        // Both the transfer result and the error byte are checked, and either can change the last
        // error.
        handleExceptions(controlTrans, buffer);
        checkErrorByte(buffer);
    }

    /**
     * This function tries to send the Bytestring data through the USB endpoint and immediately
     * logs the transaction.
     */
    private void sendCommandData(Bytestring message) {

        IntBuffer transferred = BufferUtils.allocateIntBuffer();
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(messageLength);
        int result;

        buffer.put(message.toBinaryStr());
        result = LibUsb.bulkTransfer(getDeviceHandle(), getWriterEndpoint(), buffer, transferred, getTimeout());
        if (result != 0)
            setLastError(CommError.CANTWRITE);
        else
            setLastError(CommError.OK);

        // Log the send into the communication log
        logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
                ">",
                getDevice().getDeviceName(),
                cmdName,
                message.toString(),
                getLastError()));
    }

    /**
     * This function sends a vendor request to the hcm2 device to confirm that the command data sent
     * through the bulk transfer immediately before was received.
     */
    private void commandSendingConfirmation() {

        try {
            // Gives the device time to take in the bulk data before it is asked to confirm.
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            getLogger().error(e1.getMessage());
        }

        ByteBuffer endBuffer = BufferUtils.allocateByteBuffer(8);
        int endCommandControlTrans = LibUsb.controlTransfer(getDeviceHandle(), BM_REQUEST_TYPE, (byte) 0x10, messageLength,
                (short) 0x0001, endBuffer, 1000);

        if (endBuffer.get(2) != 0) {

            getLogger().error("Command Sending Confirmation: " + Integer.toHexString(endBuffer.get(2)));

            /** On error 7F, wait and retry the confirmation up to three times.
             * Increments commandRetryCount object attribute on each retry.
             */
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                getLogger().error(e.getMessage());
            }

            // Only 7F is retried; every other code just falls through to the checks below.
            if (endBuffer.get(2) == VendorResponseErrorCode.E7F.toByte()) {
                ++commandRetryCount;
                // With the counter starting at 0, the confirmation runs again on counts 1, 2 and
                // 3, so at most three retries with about 9.65 s of waiting each.
                if (commandRetryCount < 4) {
                    try {
                        Thread.sleep(9500);
                    } catch (InterruptedException e) {
                        getLogger().error(e.getMessage());
                    }
                    // Recursive retry; when it returns, this call still checks its own reply, so
                    // the older buffer's result runs last.
                    commandSendingConfirmation();
                }
            }
        }

        handleExceptions(endCommandControlTrans, endBuffer);
        checkErrorByte(endBuffer);
    }

    /**
     * This function sends a vendor request to the hcm2 device asking to receive the response,
     * and reads the response when the request succeeds.
     */
    private void responseReceivingRequest() {

        // Short delay before the request.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            getLogger().error(e1.getMessage());
        }

        ByteBuffer responseBuffer = BufferUtils.allocateByteBuffer(8);
        int ready4ResponseControlTrans = LibUsb.controlTransfer(getDeviceHandle(), BM_REQUEST_TYPE,
                (byte) 0x80, (short) 0x00, (short) 0x0082, responseBuffer, 1000);

        if (responseBuffer.get(2) != 0) {
            getLogger().error(VendorResponseErrorCode.fromByte(responseBuffer.get(2)).toString());
            /** On error F6, lower the timeout by 100 and retry while it stays above 1000.
             */
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                getLogger().error(e.getMessage());
            }
            if (responseBuffer.get(2) == VendorResponseErrorCode.EF6.toByte()) {
                // Each F6 lowers the link timeout by 100 ms until the next command sets it. For
                // example, 1500 goes to 1400, and retries stop once it reaches 1000.
                setTimeout(getTimeout() - 100);
                if (getTimeout() > 1000)
                    responseReceivingRequest();
            }
        } else {
            /**
             * If Response Receiving Request is good then create a Bytestring for
             * the response and read off the endpoint.
             */
            commandResponse = new Bytestring(0);
            // The bulk read uses the timeout as it stands after any F6 reductions.
            CommError readResult = readResponse(commandResponse, getTimeout());
            // Log the response
            logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
                    "<",
                    getDevice().getDeviceName(),
                    cmdName,
                    commandResponse.toString(),
                    readResult));
        }

        handleExceptions(ready4ResponseControlTrans, responseBuffer);
        checkErrorByte(responseBuffer);
    }

    /**
     * This function sends a vendor request to the hcm2 device confirming the response was read.
     */
    private void responseReceivingConfirmation() {

        // Short delay before the request.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            getLogger().error(e1.getMessage());
        }

        ByteBuffer responseConfirmBuffer = BufferUtils.allocateByteBuffer(8);
        int responseReceiveConfirm = LibUsb.controlTransfer(getDeviceHandle(), BM_REQUEST_TYPE,
                (byte) 0x90, (short) 0x00, (short) 0x82, responseConfirmBuffer, 1000);

        // Error handling here only applies when no response bytes were read.
        if (commandResponse == null || commandResponse.getLength() == 0) {
            if (responseConfirmBuffer.get(2) != 0) {

                getLogger().error("Response Receiving Confirmation: " + Integer.toHexString(responseConfirmBuffer.get(2)));

                /** On error 7E, wait and retry the response receiving request up to two times.
                 * Increments responseRetryCount object attribute on each retry.
                 */
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    getLogger().error(e.getMessage());
                }
                if (responseConfirmBuffer.get(2) == VendorResponseErrorCode.E7E.toByte()) {
                    ++responseRetryCount;
                    // With responseRetryCount starting at 0, the request is retried on counts 1
                    // and 2, so at most two retries.
                    if (responseRetryCount < 3) {
                        try {
                            Thread.sleep(9500);
                        } catch (InterruptedException e) {
                            getLogger().error(e.getMessage());
                        }
                        // This retries the response request, not this confirmation, so the
                        // confirmation itself is not sent again.
                        responseReceivingRequest();
                    }
                }
            }
        }
        handleExceptions(responseReceiveConfirm, responseConfirmBuffer);
        checkErrorByte(responseConfirmBuffer);
    }

    /**
     * Logic to set errors according to status.
     *
     * @param status         Status code
     * @param byteBufferData ByteBuffer data
     */
    private void handleExceptions(int status, ByteBuffer byteBufferData) {
        // A negative status is a libusb error. It also differs from the capacity, so INVALIDDATA
        // replaces CANTWRITE.
        if (status < 0)
            setLastError(CommError.CANTWRITE);
        // A successful control read returns the byte count, so anything other than 8 counts as bad
        // data.
        if (status != byteBufferData.capacity())
            setLastError(CommError.INVALIDDATA);
    }

    /**
     * Performs error code differentiation for the Hitachi specific USB hcm2 commands.
     *
     * @param byteBuffer Buffer of bytes to be checked.
     */
    private void checkErrorByte(ByteBuffer byteBuffer) {
        try {
            if (byteBuffer.get(2) != 0) {
                // Known codes other than 7F and 7E are only logged and leave the last error
                // unchanged; unknown codes set INVALIDDATA.
                if (VendorResponseErrorCode.isValidErrorCode(byteBuffer.get(2))) {
                    if ((VendorResponseErrorCode.E7F != VendorResponseErrorCode.fromByte(byteBuffer.get(2))) &&
                            (VendorResponseErrorCode.E7E != VendorResponseErrorCode.fromByte(byteBuffer.get(2)))) {
                        getLogger().error("Hitachi HCM2 USB Error: " + VendorResponseErrorCode.fromByte(byteBuffer.get(2)).toString());
                    }
                } else
                    setLastError(CommError.INVALIDDATA);
            }
        } catch (IndexOutOfBoundsException | EnumConstantNotPresentException arrayOutOfBounds) {
            getLogger().error(arrayOutOfBounds.getMessage());
        }
    }

    /**
     * Reads the response from the reader endpoint with a single bulk transfer and appends
     * the received bytes to the given Bytestring.
     *
     * @param buf     Bytestring
     * @param timeout timeout
     */
    private CommError readResponse(Bytestring buf, long timeout) {

        ByteBuffer resultsBuffer;

        /**
         * Log data responses need a larger buffer.
         * If it is a get log data command make a bytebuffer of 39000 or make a byte buffer of 7000
         */
        if ("Get Log Data Command".equals(cmdName))
            resultsBuffer = BufferUtils.allocateByteBuffer(0x9858);
        else
            resultsBuffer = BufferUtils.allocateByteBuffer(MAXIMUM_FRAMED_MESSAGE_READ_SIZE);
        // Only the first slot is used, to receive the transferred byte count.
        IntBuffer transferred = IntBuffer.allocate(MAXIMUM_FRAMED_MESSAGE_READ_SIZE);
        int result;

        // A single bulk transfer, so a response longer than the buffer is cut short at the buffer
        // size.
        result = LibUsb.bulkTransfer(getDeviceHandle(), getReaderEndpoint(), resultsBuffer, transferred, timeout);

        if (result == 0) {
            setLastError(CommError.OK);
            int size = transferred.get();

            for (int i = 0; i < size; i++) {
                buf.appendB(resultsBuffer.get(i));
            }
        }
        else
            setLastError(CommError.CANTREAD);

        return getLastError();
    }
}
