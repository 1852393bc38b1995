package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.MachineType;
import com.valvoria.envoy.ebds.protocol.Message;
import com.valvoria.envoy.ebds.protocol.Reply;
import com.valvoria.envoy.ebds.protocol.commands.OmnibusCommand;
import com.valvoria.envoy.service.devices.DeviceBehavior;

import java.util.Date;

/**
 * Base class for behaviors that communicate with an EBDS acceptor.
 */
public abstract class EbdsBehavior implements DeviceBehavior
{
    //-----------------------------------------------------------------------//
    // Group: Constants                                                      //
    //-----------------------------------------------------------------------//

    /**
     *  Read timeout used when a command does not specify a positive response
     * timeout.
     */
    private static final int DEFAULT_READ_TIMEOUT       = 250;

    /**
     *  Timeout for each single-byte read while waiting for the STX that starts
     * a response.
     */
    private static final int FIRST_RESPONSE_BYTE_TIMEOUT = 80;

    /**
     *  Number of STX reads after which the average STX read time is sent to
     * the logger.
     */
    private static final int COUNT_TO_LOG_AVERAGE_STX_READ_TIME = 72000;
    private static final String FMT_AVERAGE_STX_READ_TIME = "%d STX reads took %d ms total, averaging %d ms/read.";

    private static final int MAXIMUM_TIMEOUTS = 10;

    private static final int TIMEOUT_DELAY  = 200;  // Wait time between reads after a timeout.
    private static final int TOO_FAST_DELAY = 200;  // Wait time before resending when the response echoes the command sent.
    private static final int FIRST_NAK_DELAY = 50;  // Wait time before resending after the first NAK.
    private static final int SUBSEQUENT_NAK_DELAY = 200;
    private static final int BUSY_WAITING_DELAY = 1000;

    //-----------------------------------------------------------------------//
    // Group: Static Variables                                               //
    //-----------------------------------------------------------------------//
    private static long stxReadTimeTotal  = 0;
    private static long stxReadCountTotal = 0;

    //-----------------------------------------------------------------------//
    // Group: Variables Members                                              //
    //-----------------------------------------------------------------------//
    private MachineType machineType;
    private CommLink communicationLink;
    private EbdsAcceptorState deviceState;
    private EbdsLog deviceLog;
    private Delayer delayer;

    /** Communication error from the behavior's last communication operation. */
    private CommError lastCommunicationError;
    private Bytestring lastCommandSent;

    //-----------------------------------------------------------------------//
    // Group: Constructors                                                   //
    //-----------------------------------------------------------------------//

    /**
     * @param deviceType
     * @param communicationLink
     * @param deviceState
     * @param deviceLog
     * @param delayer       may be <code>null</code>, in which case
     *                      <code>Thread.sleep</code> is used.
     * @throws IllegalArgumentException
     */
    protected EbdsBehavior(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer) throws IllegalArgumentException
    {
        // Only MEI_CASHFLOW is accepted, and it maps to a single-escrow bill acceptor machine type
        // used when framing every command.
        if (deviceType == null)
            throw new IllegalArgumentException("Cannot create an instance for a null device type.");

        switch (deviceType)
        {
            case MEI_CASHFLOW:
                this.machineType        = MachineType.BillAcceptorSingleEscrow;
                this.communicationLink  = communicationLink;
                this.deviceState        = deviceState;
                this.deviceLog          = deviceLog;
                this.delayer            = delayer;
                // A null delayer falls back to Thread.sleep, so delayMS never dereferences null.
                if (this.delayer == null)
                    this.delayer = Thread::sleep;
                this.lastCommunicationError = CommError.OK;
                break;
            default:
                throw new IllegalArgumentException("Cannot create an instance for a non-EBDS or unknown EBDS device.");
        }
    }

    //-----------------------------------------------------------------------//
    // Group: Accessors                                                      //
    //-----------------------------------------------------------------------//

    /**
     * @return the acceptor's state.
     */
    protected EbdsAcceptorState getDeviceState()
    {
        return this.deviceState;
    }

    /**
     * @return <code>false</code>; EBDS behaviors are not executed during
     * power-up.
     */
    public boolean isExecutableDuringPowerUp()
    {
        return false;
    }

    public CommError getLastCommunicationError()
    {
        return this.lastCommunicationError;
    }

    //-----------------------------------------------------------------------//
    // Group: Methods                                                        //
    //-----------------------------------------------------------------------//

    /**
     * Used internally when communication must be attempted.
     * 
     * @param errorMessage
     * @throws APICommandException
     */
    void updateConnectionState(String errorMessage) throws APICommandException
    {
        // Every link operation funnels through here: any non-OK error marks the connection lost
        // and throws, so callers that return normally have an established connection.
        if (this.lastCommunicationError != CommError.OK)
        {
            this.deviceState.connectionLost();
            throw new APICommandException(EnvoyError.COMMERROR, errorMessage); 
        }
        this.deviceState.connectionEstablished();
    }

    /**
     * Closes the port (if it is open).
     *
     * @return <code>true</code> if the port was successfully closed or was
     * already closed.
     */
    boolean closeCommunicationLink()
    {
        this.lastCommunicationError = communicationLink.closePort();
        return (this.lastCommunicationError == CommError.OK); 
    }


    /**
     * Closes the port (if it is open) and opens the port for communication.
     * 
     * @return <code>true</code> if the port was successfully opened.
     * @throws APICommandException if the port could not be opened.
     * @see the closeCommunicationLink method and the updateConnectionState
     * method.
     */
    boolean prepareCommunicationLink() throws APICommandException
    {
        // The close result is ignored; only the open result decides success, so an already closed
        // port is not an error.
        closeCommunicationLink();
        this.lastCommunicationError = communicationLink.openPort();
        updateConnectionState("Could not open the port.");
        return true;
    }

    /**
     * @see DeviceBehavior#getName()
     */
    public abstract String getName();

    /**
     * Logs a transmitted command or a received response.
     * 
     * @param transmitted
     * @param message
     * @param result
     * @param time
     */
    void logMessage(boolean transmitted, Bytestring message, CommError result, Date time)
    {
        if (transmitted)
            deviceLog.logCommand(getName(), message, result, time);
        else
            deviceLog.logResponse(getName(), message, result, time);
    }

    /**
     * Send a generic command that doesn't expect a particular reply.
     * @param command
     * @return <code>true</code> if the send did not timeout or error, etc.
     * @throws APICommandException if the communication link was lost during
     * this command.
     */
    boolean send(OmnibusCommand command) throws APICommandException
    {
        // Discards stale bytes in the read buffer before sending.
        int readBytesFlushed = communicationLink.flushRead();
        // Stale bytes left from an earlier exchange would otherwise be read as the start of this
        // command's reply.
        if (0 < readBytesFlushed)
            deviceLog.onOutOfSync(readBytesFlushed);

        // Sending Command.
        Bytestring framedCommand = new Bytestring(command.frame(this.machineType, this.deviceState.getAckNak()));
        // The framed bytes include the current ACK/NAK toggle from the device state, so a resend
        // after a NAK reuses the same toggle until an ACK toggles it.
        Date transmissionTime = new Date();
        lastCommunicationError = communicationLink.write(framedCommand);
        logMessage(true, framedCommand, lastCommunicationError, transmissionTime);

        // Updating connection state.
        updateConnectionState("Could not send the command.");

        // Kept so sendAndReceive can detect the acceptor echoing the command back instead of
        // replying.
        this.lastCommandSent = new Bytestring(framedCommand);
        return true;
    }

    /**
     *  Delays through the Delayer so that a mock Delayer can be used in
     * tests.  Interruptions are ignored.
     * 
     * @param ms
     */
    protected void delayMS(int ms)
    {
        // An interrupt shortens the wait but is swallowed, so the thread's interrupted flag is
        // cleared.
        try { this.delayer.delay(ms); } catch (InterruptedException e) {}
    }

    /**
     * Reads a single byte from the communication link.
     * @param timeoutMS the maximum amount of time to wait for the read
     * operation to execute.
     * @return the byte read.
     * @throws APICommandException if the communication link was lost during
     * this command.
     * 
     */
    byte readByte(int timeoutMS) throws APICommandException
    {
        // One byte is requested; if the read fails, updateConnectionState throws before the empty
        // buffer is indexed.
        Bytestring buffer = new Bytestring(0);
        lastCommunicationError = communicationLink.read(buffer, 1L, timeoutMS);
        updateConnectionState("Could not read the response.");
        return buffer.getByte(0);
    }

    /**
     * Tells whether the read at this point should timeout.
     * @param readStart
     * @param readTimeout
     * @return {@code true} only if the timeout has passed.
     */
    boolean didReadTimeOut(long readStart, int readTimeout)
    {
        // Strictly greater, so a read exactly at the timeout, for example 250 ms after start with
        // a 250 ms timeout, has not yet timed out.
        return (readTimeout < (System.currentTimeMillis() - readStart));
    }

    /**
     * @param readStart         the time that the total read operation began.
     * @param readTimeout       the longest possible time for the total read
     * @return the message.
     * @throws APICommandException
     */
    Bytestring readUntilSTX(long readStart, int readTimeout) throws APICommandException
    {
        byte fromDevice;
        Bytestring message = new Bytestring(0);
        lastCommunicationError = CommError.OK;
        while (lastCommunicationError == CommError.OK)
        {
            // Each byte waits at most 80 ms, so non-STX bytes and short timeouts keep looping
            // until the overall read timeout has passed.
            fromDevice = readByte(FIRST_RESPONSE_BYTE_TIMEOUT);
            // Bytes before the STX are discarded; only the STX itself starts the message.
            if (lastCommunicationError == CommError.OK && (fromDevice == Ascii.STX.getByte()))
            {
                message.appendB(fromDevice);
                break;
            }
            else
            {
                if (didReadTimeOut(readStart, readTimeout))
                {
                    // Setting TIMEOUT ends the loop; a timed-out link read instead throws from
                    // readByte through updateConnectionState.
                    lastCommunicationError = CommError.TIMEOUT;
                    // Adding a timeout metric for operator information.
                    deviceLog.onStxTimeout();
                }
            }
        }
        return message;
    }

    /**
     * @return the number of STX reads between logged average STX read times.
     */
    int getCountOfStxReadTimesBeforeLoggingAverage()
    {
        return COUNT_TO_LOG_AVERAGE_STX_READ_TIME;
    }

    /**
     *  Accumulates STX read times and periodically logs the average.
     * 
     * @param stxReadTime
     */
    void updateStxReadTimeMetrics(long stxReadTime)
    {
        // The totals are static, so all behavior instances and threads share one accumulator
        // without synchronization.
        stxReadTimeTotal += stxReadTime;
        // The pre-increment means logging happens on the 72001st read, since the count must exceed
        // 72000; both totals then restart at zero.
        if (this.getCountOfStxReadTimesBeforeLoggingAverage() < ++stxReadCountTotal)
        {
            // Integer division truncates, for example 72001 reads over 1000000 ms gives 13 ms per
            // read.
            int average = (int)(stxReadTimeTotal / stxReadCountTotal);
            deviceLog.onStxRead(String.format(FMT_AVERAGE_STX_READ_TIME, stxReadCountTotal, stxReadTimeTotal, average));
            stxReadCountTotal = 0;
            stxReadTimeTotal = 0;
        }
    }

    /**
     * Reads a message from the communication link.
     * @param readTimeout
     * @return the message.
     * @throws APICommandException if the communication link was lost during
     * this command.
     */
    Bytestring readMessage(int readTimeout) throws APICommandException
    {
        // Reading.
        byte fromDevice;
        byte length = 0;
        long readStart = System.currentTimeMillis();
        Bytestring message = readUntilSTX(readStart, readTimeout);
        if (lastCommunicationError == CommError.OK)
        {
            // Metrics.
            updateStxReadTimeMetrics(System.currentTimeMillis() - readStart);

            // Getting length.
            length = readByte(0);
            message.appendB(length);
        }
        if (lastCommunicationError == CommError.OK)
        {
            // Getting the remainder of the message between the length byte and
            // the ETX.
            // The length byte counts the whole message, so the payload is that
            // length MINUS the STX, length, ETX and checksum bytes.
            int payloadLength = (length - 4);
            while (0 < payloadLength--)
            {
                fromDevice = readByte(0);
                message.appendB(fromDevice);
            }
        }
        if (lastCommunicationError == CommError.OK)
        {
            //  Read the ETX.
            fromDevice = readByte(0);
            if (fromDevice == Ascii.ETX.getByte())
            {
                message.appendB(fromDevice);
                //  Read the checksum.
                message.appendB(readByte(0));
                // The checksum is checked only when the ETX is where the length byte says; a wrong
                // ETX position is reported as invalid data without a checksum check.
                if (!Message.hasValidChecksum(message.toBinaryStr()))
                    lastCommunicationError = CommError.INVALIDDATA;
            }
            else
                lastCommunicationError = CommError.INVALIDDATA;
        }

        return message;
    }

    /**
     *  Whether to delay between read attempts after a timeout; may be
     * overridden.
     * @return
     */
    boolean delayOnTimeout()
    {
        return true;
    }

    /**
     * Reads a raw reply from the communication link.
     * 
     * @param readTimeout   the amount of time to wait from the start time of
     * a designated read for <i>each one of the multiple attempts of this
     * read operation</i> that will take place, since a loop will be performed
     * after a timeout.
     * 
     * @return the raw reply; the read is retried up to
     * {@code MAXIMUM_TIMEOUTS} times only on timeouts, not on a "bad" message
     * such as an invalid checksum.
     */
    Bytestring readRawResponse(int readTimeout)
    {
        Date receptionTime = new Date();
        Bytestring rawResponse = new Bytestring(0);
        int timeouts = 0;
        do
        {
            try
            {
                rawResponse = readMessage(readTimeout);
            }
            catch (APICommandException exAPIC)
            {
                // Only timeouts are swallowed and retried; any other link error propagates to the
                // caller.
                if (lastCommunicationError != CommError.TIMEOUT)
                    throw exAPIC;
            }
            finally
            {
                // Timed-out attempts are not logged individually; only the final outcome is logged
                // once after the loop.
                if (lastCommunicationError != CommError.TIMEOUT)
                    logMessage(false, rawResponse, lastCommunicationError, receptionTime);
            }

            // Pause before retrying after a timeout.
            if (lastCommunicationError == CommError.TIMEOUT && delayOnTimeout())
                delayMS(TIMEOUT_DELAY);
        }
        while ((lastCommunicationError == CommError.TIMEOUT) && (++timeouts < MAXIMUM_TIMEOUTS));

        if (lastCommunicationError == CommError.TIMEOUT)
            logMessage(false, rawResponse, lastCommunicationError, receptionTime);

        // Never null; after repeated timeouts it is whatever partial message the last attempt
        // read, possibly only an STX or empty.
        return rawResponse;
    }

    /**
     * Creates a framed response from the string and returns it.
     * @param <T>
     * @param response
     * @param replyClass
     * @return the unframed response.
     */
    <T extends Reply> T frameRawResponse(Bytestring response, Class<T> replyClass, boolean ignoreChecksum)
    {
        if (response == null)
            throw new IllegalArgumentException("Raw response is null.");

        T reply;
        try
        {
            // Requires each reply class to have an accessible no-argument constructor; otherwise
            // this is an IllegalStateException.
            reply = replyClass.newInstance();
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            String message = String.format("Failed to create instance of %s.", replyClass.getSimpleName());
            throw new IllegalStateException(message);
        }
        byte[] framed = response.toBinaryStr();
        // Unframing failures surface as IllegalArgumentException, which callers inspect to decide
        // whether to resend.
        reply.unframe(framed, ignoreChecksum);
        return reply;
    }

    /**
     *  Send a command and receive a specific kind of reply back.
     *  @param <T>          the subclass of Reply expected.
     *  @param command      the command to be sent.
     *  @param replyClass   the class of Reply expected.
     *  @return the reply, or <code>null</code> if no reply was received.
     */
    protected <T extends Reply> T sendAndReceive(OmnibusCommand command, Class<T> replyClass)
    {
        T reply = null;
        int readReplyTimeout = command.getResponseTimeout();
        // A non-positive command timeout falls back to 250 ms.
        if (readReplyTimeout <= 0)
            readReplyTimeout = DEFAULT_READ_TIMEOUT;

        int nakCount = 0;
        boolean tryAgain = false;
        do
        {
            if (send(command))
            {
                // Send was successful.
                Bytestring rawResponse = readRawResponse(readReplyTimeout);
                if (this.getLastCommunicationError() == CommError.OK)
                {
                    // An echo of the exact framed command means the reply was read too soon; the
                    // same command is resent after 200 ms.
                    if (rawResponse.equals(this.lastCommandSent))
                    {
                        //  The command was echoed back; resend it.
                        tryAgain = true;
                        this.deviceLog.onReceivedCommand();
                        this.delayMS(TOO_FAST_DELAY);
                    }
                    else
                    {
                        try
                        {
                            reply = frameRawResponse(rawResponse, replyClass, false);
                            // Re-send if NAK received
                            if (reply.getAckNak() != this.deviceState.getAckNak())
                            {
                                tryAgain = true;
                                this.deviceLog.onNak();
                                // The first NAK waits 50 ms and every later NAK 200 ms; there is
                                // no limit on NAK retries.
                                this.delayMS(nakCount++ == 0 ? FIRST_NAK_DELAY : SUBSEQUENT_NAK_DELAY);
                            }
                            else
                            {
                                tryAgain = false;
                                // The toggle flips only after a matching reply, so the next
                                // command carries the other ACK/NAK value.
                                this.deviceState.toggleAckNak();
                            }
                        }
                        catch (IllegalArgumentException exIA)
                        {
                            // A bad checksum means a corrupted reply and triggers a resend; a
                            // well-formed reply of the wrong shape is rethrown.
                            if (Message.hasValidChecksum(rawResponse.toBinaryStr()))
                                throw exIA;
                            tryAgain = true;
                        }
                    }
                }
                else
                {
                    // Read error has occurred; busy wait
                    delayMS(BUSY_WAITING_DELAY);
                }
            }
        }
        while (tryAgain);

        // Event detection runs even when reply is null.
        this.deviceState.detectEvents(command, reply);
        return reply;
    }
}
