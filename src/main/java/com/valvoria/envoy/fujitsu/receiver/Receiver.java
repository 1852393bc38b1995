package com.valvoria.envoy.fujitsu.receiver;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.communication.FujitsuRecylerUsbLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuUsbLink;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuIntegers;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.enums.FujitsuStrings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as a receiver/invoker for the common execute command method from the
 * BaseCommand class.
 */
public class Receiver {
    /**
     * One logger shared by every Receiver; the name comes from FujitsuStrings so all Fujitsu
     * classes log to the same place.
     */
    private static Logger logger =
            LogManager.getLogger(FujitsuStrings.LOGGER_NAME.get());
    private String ldn;
    /**
     * Placeholder until setCmdName is called; the name only appears in log lines, never in the
     * bytes sent.
     */
    private String cmdName = FujitsuStrings.DUMMY_CMD_NAME.get();
    /**
     * Default read timeout; setTimeout replaces it for every later command on this instance.
     */
    private int timeout = FujitsuIntegers.COMMLINK_TIMEOUT.get();
    private FujitsuBillParams billParams;
    private FujitsuDispenseByPositionPrm dispenseByPositionPrm;
    private FujitsuDateTimePrm dateTimePrm;
    private FujitsuRetrievePrm retrievePrm;
    private FujitsuTransportPrm transportPrm;
    private SetFixedParametersPrm setFixedParametersPrm;
    private FujitsuDeviceState deviceState;
    private String dataStr;
    private Integer cassettePosition;
    /**
     * The concrete link type decides which runCommand overload runCmd uses; anything that is not
     * one of the two USB types is cast to FujitsuSerialLink.
     */
    private CommLink commLink;
    /**
     * Shared by every command method and by setInjectCommand, so the last caller wins; one
     * instance must not run two commands at the same time.
     */
    private Bytestring outGoing;
    private DeviceType deviceType;
    /**
     * Sticky: it stays at the last value passed, so a later command without this parameter still
     * decrypts if an earlier one set it true.
     */
    private boolean usesEncryption;

    /**
     * Receiver constructor.
     *
     * @param   ldn         common ldn scheme
     * @param   commLink    common commlink for either a usb or serial connect
     *                      type
     */
    public Receiver(String ldn, CommLink commLink,
                    FujitsuDeviceState deviceState, DeviceType deviceType) {
        // Kept as given; the link and device state are shared with the command and response
        // builder classes that use this receiver.
        this.ldn = ldn;
        this.commLink = commLink;
        this.deviceState = deviceState;
        this.deviceType = deviceType;
    }

    /**
     * Sets the timeout for the read command.
     *
     * @param   timeout     time (millisec) comm link waits for a response after
     *                      sending a command to the machine.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Prepares an initialize command.
     *
     * @param   outGoing    command to be initialized and sent to machine
     *
     * @return  response generated after sending the given initialize command
     */
    public Bytestring initialize(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a reset command.
     *
     * @param   outGoing    command to send to machine
     *
     * @return  result of sending the reset command
     */
    public Bytestring reset(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a session key command.
     *
     * @param   outGoing        command to be sent to the machine.
     * @param   usesEncryption  whether the response is encrypted and has to
     *                          be decrypted.
     *
     * @return  response from the machine
     */
    public Bytestring setSessionKey(Bytestring outGoing,
                                    boolean usesEncryption) {
        this.outGoing = outGoing;
        this.usesEncryption = usesEncryption;

        return runCmd();
    }

    /**
     * Stores the fixed key command and its encryption flag, then sends it through runCmd and
     * returns the response.
     */
    public Bytestring setFixedKey(Bytestring outGoing, boolean usesEncryption) {
        this.outGoing = outGoing;
        this.usesEncryption = usesEncryption;

        return runCmd();
    }

    /**
     * Prepares a set fixed parameters command.
     *
     * @param   outGoing        command to send to machine
     * @param   usesEncryption  whether the response is encrypted and has to
     *                          be decrypted.
     * @return                  Bytestring representation of the recycler's
     *                          response.
     */
    public Bytestring setFixedParam(Bytestring outGoing,
                                    boolean usesEncryption) {
        this.outGoing = outGoing;
        this.usesEncryption = usesEncryption;

        return runCmd();
    }

    /**
     * Prepares a mechanical reset command.
     *
     * @param   outGoing        command to be sent to the machine.
     * @param   usesEncryption  whether the response is encrypted and has to
     *                          be decrypted.
     * @return                  response generated after sending the given
     *                          command.
     */
    public Bytestring mechanicalReset(Bytestring outGoing,
                                      boolean usesEncryption) {
        this.outGoing = outGoing;
        this.usesEncryption = usesEncryption;

        return runCmd();
    }

    /**
     * Prepares a status command.
     *
     * @param   outGoing    common status command
     *
     * @return  device response
     */
    public Bytestring getStatus(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a device information command.
     *
     * @param   outGoing    command to send to machine
     *
     * @return  response returned after sending the command.
     */
    public Bytestring getDeviceInformation(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Executes the given reject command and determines whether the bytestring
     * should be unencrypted before returning it to the command response.
     *
     * @param   outGoing    command to be sent given MAC data request
     *
     * @return  command response
     */
    public Bytestring reject(Bytestring outGoing, boolean usesEncryption) {
        this.outGoing = outGoing;
        this.usesEncryption = usesEncryption;

        return runCmd();
    }

    /**
     * Prepares a dispense by position command.
     *
     * @param   outGoing    the command to dispense-by-positon
     *
     * @return  response given bytestring
     */
    public Bytestring dispenseByPosition(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a retrieve command.
     *
     * @param   outGoing    the retrieve command
     *
     * @return  response from the machine
     */
    public Bytestring retrieve(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a transport command.
     *
     * @param   outGoing    the transport command
     *
     * @return  response from the machine
     */
    public Bytestring transport(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a set user data command.
     *
     * @param   outGoing    command to be prepared and sent to the machine.
     *
     * @return  command response
     */
    public Bytestring setUserData(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a determine media dimensions command.
     *
     * @param   outGoing    command to be sent to the device
     *
     * @return  command response
     */
    public Bytestring determineMediaDimensions(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares an inject command.
     *
     * @param   outGoing    command to be sent to the device
     *
     * @return  command response
     */
    public Bytestring inject(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Prepares a set serial number command.
     *
     * @param   outGoing    command to be prepared and sent to the machine
     *
     * @return  command response.
     */
    public Bytestring setSerialNumber(Bytestring outGoing) {
        this.outGoing = outGoing;

        return runCmd();
    }

    /**
     * Utility for executing a SerialLink command.
     *
     * @param   serialLink  to use, determined by calling class.
     *
     * @return  {@link Bytestring} - result of sending the command to the
     *          recycler (or response)
     */
    private Bytestring runCommand(FujitsuSerialLink serialLink) {
        // An empty buffer that read fills; if the read fails it may stay empty, and it is still
        // returned.
        Bytestring response = new Bytestring(0);

        // The port is closed and reopened before every serial command, so each exchange starts on
        // a freshly opened port.
        serialLink.closePort();
        serialLink.openPort();
        serialLink.startTimeout(this.timeout);

        // write runs inside the log call, so removing or guarding this log statement would stop
        // the command from being sent.
        logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
            ">", this.ldn, this.cmdName, this.outGoing.toString(),
            serialLink.write(this.outGoing).toString()));

        // The read result is only logged, not returned, so callers see a failed or timed-out read
        // only as a short or empty response.
        final CommError readResult = serialLink.read(response);

        logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
            "<", this.ldn, this.cmdName, response.toString(),
            readResult.toString()));

        return response;
    }

    /**
     * Utility for executing a UsbLink command.
     *
     * @param   usbLink     to use, determined by calling class.
     *
     * @return  {@link Bytestring} - result of sending the command to the
     *          the recycler (or response)
     */
    private Bytestring runCommand(FujitsuUsbLink usbLink) {
        Bytestring response = new Bytestring(0);

        // The USB links are opened without being closed first; if opening fails, an empty
        // Bytestring is returned and nothing is sent.
        final CommError ce = usbLink.openPort();
        if (!ce.equals(CommError.OK)) {
            return new Bytestring();
        }

        usbLink.startTimeout(this.timeout);
        // As with the serial link, the write happens inside the log statement.
        logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
            ">", this.ldn, this.cmdName, this.outGoing.toString(),
            usbLink.write(this.outGoing).toString()));

        final CommError readResult = usbLink.read(response);

        logger.info("< "
            + String.format(FujitsuStrings.LOGGER_FORMAT_RS232CB.get(),
                this.ldn, this.cmdName, response.toString(),
                readResult.toString()));

        return response;
    }

    /**
     * Utility for executing a RecyclerUsbLink command.
     *
     * @param   usbLink     to use, determined by calling class.
     *
     * @return  {@link Bytestring} - result of sending the command/receiving
     *          the response (or response)
     */
    private Bytestring runCommand(FujitsuRecylerUsbLink usbLink) {
        Bytestring response = new Bytestring(0);

        final CommError ce = usbLink.openPort();
        if (!ce.equals(CommError.OK)) {
            return new Bytestring();
        }

        usbLink.startTimeout(this.timeout);
        // The command is sent from inside this log call; removing the log would also remove the
        // write.
        logger.info("> "
            + String.format(FujitsuStrings.LOGGER_FORMAT_RS232CB.get(),
                this.ldn, this.cmdName, this.outGoing.toString(),
                usbLink.write(this.outGoing).toString()));

        final CommError readResult = usbLink.read(response);

        // Only responses on the recycler USB link are decrypted. This happens after the read, so
        // the second log line shows the decrypted bytes.
        if (this.usesEncryption) {
            response = new Bytestring(
                GSR50Crypto.decryptOption2(
                    FujitsuRecyclerKeys.KEY1.get(),
                    FujitsuRecyclerKeys.KEY2.get(),
                    response.toBinaryStr()
                )
            );
        }

        logger.info(String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(),
            "<", this.ldn, this.cmdName, response.toString(),
            readResult.toString()));

        return response;
    }

    /**
     * Manages the run to be sent to the appropriate comm link object.
     *
     * @return  Bytestring response after receiving it from the recycler.
     */
    public Bytestring runCmd() {

        // Replaces the calling thread's handler on every call, so uncaught exceptions on that
        // thread are only logged at info level from then on.
        Thread.currentThread().setUncaughtExceptionHandler(
            (thread, throwable) -> {
            logger.info("Exception occurred during execution.", throwable);
        });

        Bytestring response;

        // FujitsuUsbLink is tested before FujitsuRecylerUsbLink; if one type extends the other,
        // this order decides which overload runs.
        if (this.commLink instanceof FujitsuUsbLink) {
            response = runCommand((FujitsuUsbLink) this.commLink);
        } else if (this.commLink instanceof FujitsuRecylerUsbLink) {
            response = runCommand((FujitsuRecylerUsbLink) this.commLink);
        } else {
            // Any other CommLink type fails here with a ClassCastException.
            response = runCommand((FujitsuSerialLink) this.commLink);
        }

        return response;
    }

    /**
     * Sets the bill params object.
     *
     * @param   billParams  required in a BILL_DIAG response.
     */
    public void setBillParams(FujitsuBillParams billParams) {
        this.billParams = billParams;
    }

    /**
     * Gets the bill parameters from the BILL_DIAGNOSIS command.
     *
     * @return  FujitsuBillParams
     */
    public FujitsuBillParams getBillParams() {
        return this.billParams;
    }

    /**
     * Gets the common device state object.
     *
     * @return FujitsuDeviceState object
     */
    public FujitsuDeviceState getDeviceState() {
        return this.deviceState;
    }

    /**
     * Sets the command name. Only used for logging purposes.
     *
     * @param   cmdName     name of the command currently being executed.
     */
    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    /**
     * Gets the device type of the recycler.
     *
     * @return  device type
     */
    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    /**
     * Sets the date-time parameter object.
     *
     * @param   prm     date time parameters containing the date/time to
     *                  update.
     */
    public void setDateTimePrm(FujitsuDateTimePrm prm) {
        this.dateTimePrm = prm;
    }

    /**
     * Returns the date-time parameter object.
     *
     * @return  date showing the date/time to update.
     */
    public FujitsuDateTimePrm getDateTimePrm() {
        return this.dateTimePrm;
    }

    /**
     * Sets the dispense by position parameter object.
     *
     * @param   parameters  with which to set the dispense by position object
     */
    public void setDispenseByPositionPrm(FujitsuDispenseByPositionPrm parameters) {
        this.dispenseByPositionPrm = parameters;
    }

    /**
     * Gets the dispense by position parameter object.
     *
     * @return  parameters for dispensing by position.
     */
    public FujitsuDispenseByPositionPrm getDispenseByPositionPrm() {
        return this.dispenseByPositionPrm;
    }

    /**
     * Sets the paramters for the set fixed parameter object.
     *
     * @param   parameters  object containing the parameters to be used when
     *                      building the command.
     */
    public void setFixedParametersPrm(SetFixedParametersPrm parameters) {
        this.setFixedParametersPrm = parameters;
    }

    /**
     * Returns the set fixed parameter object.
     *
     * @return  fixed parameter object.
     */
    public SetFixedParametersPrm getSetFixedParametersPrm() {
        return this.setFixedParametersPrm;
    }

    /**
     * Returns the FujitsuRetrievePrm object.
     * See {@link FujitsuRetrievePrm}
     *
     * @return {@link FujitsuRetrievePrm}
     */
    public FujitsuRetrievePrm getFujitsuRetrievePrm() {
        return this.retrievePrm;
    }

    /**
     * Sets the FujitsuRetrievePrm object.
     * See {@link FujitsuRetrievePrm}
     *
     * @param retrievePrm   FujitsuRetrievePrm object
     */
    public void setFujitsuRetrievePrm(FujitsuRetrievePrm retrievePrm) {
        this.retrievePrm = retrievePrm;
    }

    /**
     * Returns the FujitsuTransportPrm object.
     * See {@link FujitsuTransportPrm}
     *
     * @return {@link FujitsuTransportPrm}
     */
    public FujitsuTransportPrm getFujitsuTransportPrm() {
        return this.transportPrm;
    }

    /**
     * Sets the FujitsuTransportPrm object.
     * See {@link FujitsuTransportPrm}
     *
     * @param transportPrm  FujitsuTransportPrm object
     */
    public void setFujitsuTransportPrm(FujitsuTransportPrm transportPrm) {
        this.transportPrm = transportPrm;
    }

    /**
     * Gets the data string.
     *
     * @return  string containing the data to be used when building
     *          the command.
     */
    public String getDataStr() {
        return this.dataStr;
    }

    /**
     * Sets the data string.
     *
     * @param   dataStr     string of data to be used when building the command.
     */
    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    /**
     * Sets the cassette position.
     *
     * @param   position    mac cassette position to get dimensions.
     */
    public void setCassettePosition(int position) {
        this.cassettePosition = position;
    }

    /**
     * Gets the cassette position for the MAC DETERMINE_DIMENSIONS
     * command.
     *
     * @return  cassette position
     */
    public int getCassettePosition() {
        // Auto-unboxing throws a NullPointerException if setCassettePosition was never called.
        return this.cassettePosition;
    }

    /**
     * Sets an inject command to this instance.
     *
     * @param   command     built by the inject command class
     */
    public void setInjectCommand(Bytestring command) {
        // Overwrites the same field that the command methods set, so this must be called after the
        // last send and before getInjectedCommand.
        this.outGoing = command;
    }

    /**
     * Returns the injected command.
     *
     * @return  Bytestring of the outgoing command.
     */
    public Bytestring getInjectedCommand() {
        return this.outGoing;
    }
}
