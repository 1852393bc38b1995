/*
 * Sends one prebuilt command to the device over a USB link and returns the device's reply. It also
 * stores the parameter objects that device commands are built from. Each public command method
 * stores the given bytes as the pending command and calls runCmd with a timeout chosen for that
 * operation. runCmd installs a logging handler, and runCommand reopens the port, applies the
 * timeout and sends. A single pending-command field is shared by every method, so only the latest
 * command is kept, and the command name used for sending is static and shared by all instances.
 */
package com.valvoria.envoy.hitachi.receiver;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;
import com.valvoria.envoy.api.iface.hitachi.DepositPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseByDenomPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseByRoomPrm;
import com.valvoria.envoy.api.iface.hitachi.FirmwareDownloadPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.LogDataPrm;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;
import com.valvoria.envoy.api.iface.hitachi.ResetPrm;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowPrm;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataPrm;
import com.valvoria.envoy.api.iface.hitachi.SetDenominationCodePrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.HCM2DeviceState;
import com.valvoria.envoy.hitachi.communication.HitachiUsbLink;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Receiver {
    /**
     * Label passed to sendCommand with every send; it starts as HCM2Command.
     */
    private static String cmdName = "HCM2Command";
    private static Logger logger = LogManager.getLogger("HCM2");
    private String ldn;
    private HCM2DeviceState deviceState;
    private CommLink commLink;
    private DeviceType deviceType;
    /**
     * Pending command bytes. Every command method and setInjectCommand overwrite it, and
     * runCommand sends whatever it holds at that moment.
     */
    private Bytestring outGoing;
    /**
     * From here down the fields are parameter holders, set and read only through the accessors at
     * the bottom of the class.
     */
    private TotalStackedNotesPrm totalStackedNotesPrm;
    private HardwareTypePrm hardwareTypePrm;
    private RoomOperationPrm roomOperationPrm;
    private HardwareConfigPrm hardwareConfigPrm;
    private CassetteDenomCodePrm cassetteDenomCodePrm;
    private ResetPrm resetTypePrm;
    private DispenseByRoomPrm dispenseByRoomPrm;
    private DispenseByDenomPrm dispenseByDenomPrm;
    private DepositPrm depositPrm;
    /**
     * Both test-note flags start false until they are set.
     */
    private boolean cashCountUseTestNotes;
    private boolean cashRollbackUseTestNotes;
    private SetDenominationCodePrm setDenomCodePrm;
    private RetractEscrowPrm retractEscrowPrm;
    private RepudiatedDenomCodesPrm repudiatedDenomCodesPrm;
    private VerificationLevelPrm verificationLevelPrm;
    private UnfitLevelPrm unfitLevelPrm;
    /**
     * Also starts false until setRetryCloseShutter is called.
     */
    private boolean retryCloseShutter;
    private FirmwareDownloadPrm firmwareDownloadPrm;
    private LogDataPrm logDataPrm;
    private SetCassetteDataPrm setCassetteDataPrm;

    /**
     * Stores the collaborators. commLink must be a HitachiUsbLink by the time a command runs,
     * because runCmd casts it to that type.
     */
    public Receiver(String ldn, CommLink commLink, HCM2DeviceState deviceState, DeviceType deviceType) {
        this.ldn = ldn;
        this.commLink = commLink;
        this.deviceState = deviceState;
        this.deviceType = deviceType;
    }

    /**
     * Timeouts are in milliseconds. Every command method takes the same two steps, so a new
     * command only needs a timeout and a call to runCmd.
     */
    public Bytestring inject(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    /**
     * 20000 ms is 20 seconds, the shortest timeout here, shared by quick exchanges such as
     * firmware version, set and get info, denomination code and status.
     */
    public Bytestring getFirmwareVersion(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(20000);
    }

    public Bytestring getCassetteInfo(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(120000); //2 minutes!
    }

    public Bytestring getBanknoteInfo(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(120000); //2 minutes!
    }

    public Bytestring setInfo(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(20000);
    }

    public Bytestring getInfo(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(20000);
    }

    public Bytestring closeShutter(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(120000); //2 minutes!
    }

    public Bytestring openShutter(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(120000); //2 minutes!
    }

    public Bytestring reset(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(210000); //3 1/2 minutes!
    }

    public Bytestring dispenseByRoom(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    public Bytestring dispenseByDenom(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    public Bytestring deposit(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(180000); //3 minutes!
    }

    public Bytestring cashCount(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(180000); //3 minutes!
    }

    public Bytestring cashRollback(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    public Bytestring retractEscrow(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(180000); //3 minutes!
    }

    public Bytestring setDenomCode(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(20000);
    }

    public Bytestring startPowerSaveMode(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(180000); //3 minutes!
    }

    public Bytestring exitPowerSaveMode(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(180000); //3 minutes!
    }

    public Bytestring firmwareDownload(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    public Bytestring getLogData(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(240000); //4 minutes!
    }

    public Bytestring getStatus(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(20000);
    }

    /**
     * 360000 ms is the longest wait of all the commands.
     */
    public Bytestring setCassetteData(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(360000); //6 minutes!
    }

    public Bytestring reboot(Bytestring outGoing) {
        this.outGoing = outGoing;
        return runCmd(210000); //3 1/2 minutes!
    }

    /**
     * The handler is set on the calling thread, so it stays installed after this call returns and
     * logs, at info level, any later exception that ends that thread uncaught. The cast throws
     * ClassCastException if commLink is some other CommLink type.
     */
    private Bytestring runCmd(int timeout) {
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> logger.info("Exception occurred during execution.", throwable));
        Bytestring response = runCommand((HitachiUsbLink) commLink, timeout);
        return response;
    }

    /**
     * Stores a command without sending it. getInjectedCommand returns it until a command method or
     * another call here replaces it.
     */
    public void setInjectCommand(Bytestring command) {
        this.outGoing = command;
    }

    public Bytestring getInjectedCommand() {
        return this.outGoing;
    }

    /**
     * Writes the static field from an instance method, so the new name is used for later sends by
     * every Receiver, not just this one.
     */
    public void setCmdName(String cmdName){
        Receiver.cmdName = cmdName;
    }

    /**
     * Closing before opening makes each command start on a freshly opened port, whatever state the
     * previous command left it in. The timeout is set before sending so that it governs this
     * exchange. The reply is written into the Bytestring created here as new Bytestring(0), and
     * that same object is returned.
     */
    private Bytestring runCommand(HitachiUsbLink serialLink, int timeout) {
        Bytestring response = new Bytestring(0);
        serialLink.closePort();
        serialLink.openPort();
        serialLink.setTimeout(timeout);
        serialLink.sendCommand(outGoing, response, cmdName);

        return response;
    }

    /**
     * The accessors below only store and return references. No value is checked, and null is
     * accepted.
     */
    public void setTotalStackedNotesPrm(TotalStackedNotesPrm prm) {
        this.totalStackedNotesPrm = prm;
    }

    public TotalStackedNotesPrm getTotalStackedNotesPrm() {
        return totalStackedNotesPrm;
    }

    public void setHardwareTypePrm(HardwareTypePrm prm) {
        this.hardwareTypePrm = prm;
    }

    public HardwareTypePrm getHardwareTypePrm() {
        return hardwareTypePrm;
    }

    public void setRoomOperationPrm(RoomOperationPrm prm) {
        this.roomOperationPrm = prm;
    }

    public RoomOperationPrm getRoomOperationPrm() {
        return roomOperationPrm;
    }

    public void setHardwareConfigPrm(HardwareConfigPrm prm) {
        this.hardwareConfigPrm = prm;
    }

    public HardwareConfigPrm getHardwareConfigPrm() {
        return hardwareConfigPrm;
    }

    public void setCassetteDenomCodePrm(CassetteDenomCodePrm prm) {
        this.cassetteDenomCodePrm = prm;
    }

    public CassetteDenomCodePrm getCassetteDenomCodePrm() {
        return cassetteDenomCodePrm;
    }

    public void setResetTypePrm(ResetPrm prm) {
        this.resetTypePrm = prm;
    }

    public ResetPrm getResetTypePrm() {
        return resetTypePrm;
    }

    public void setDispenseByRoomPrm(DispenseByRoomPrm prm) {
        this.dispenseByRoomPrm = prm;
    }

    public DispenseByRoomPrm getDispenseByRoomPrm() {
        return dispenseByRoomPrm;
    }

    public void setDispenseByDenomPrm(DispenseByDenomPrm prm) {
        this.dispenseByDenomPrm = prm;
    }

    public DispenseByDenomPrm getDispenseByDenomPrm() {
        return dispenseByDenomPrm;
    }

    public void setDepositPrm(DepositPrm prm) {
        this.depositPrm = prm;
    }

    public DepositPrm getDepositPrm() {
        return depositPrm;
    }

    /**
     * The test-note choice is kept separately for cash count and cash rollback, each with its own
     * setter and reader.
     */
    public void setUseTestNotesCashCount(boolean useTestNotes) {
        this.cashCountUseTestNotes = useTestNotes;
    }

    public boolean useTestNotesCashCount() {
        return cashCountUseTestNotes;
    }

    public void setUseTestNotesCashRollback(boolean useTestNotes) {
        this.cashRollbackUseTestNotes = useTestNotes;
    }

    public boolean useTestNotesCashRollback() {
        return cashRollbackUseTestNotes;
    }

    public void setSetDenomCodePrm(SetDenominationCodePrm prm) {
        this.setDenomCodePrm = prm;
    }

    public SetDenominationCodePrm getSetDenomCodePrm() {
        return setDenomCodePrm;
    }

    public void setRetractEscrowPrm(RetractEscrowPrm prm) {
        this.retractEscrowPrm = prm;
    }

    public RetractEscrowPrm getRetractEscrowPrm() {
        return retractEscrowPrm;
    }

    public void setRepudiatedDenomCodesPrm(RepudiatedDenomCodesPrm prm) {
        this.repudiatedDenomCodesPrm = prm;
    }

    public RepudiatedDenomCodesPrm getRepudiatedDenomCodesPrm() {
        return repudiatedDenomCodesPrm;
    }

    public void setVerificationLevelPrm(VerificationLevelPrm prm) {
        this.verificationLevelPrm = prm;
    }

    public VerificationLevelPrm getVerificationLevelPrm() {
        return verificationLevelPrm;
    }

    public void setUnfitLevelPrm(UnfitLevelPrm prm) {
        this.unfitLevelPrm = prm;
    }

    public UnfitLevelPrm getUnfitLevelPrm() {
        return unfitLevelPrm;
    }

    public void setRetryCloseShutter(boolean retryCloseShutter) {
        this.retryCloseShutter = retryCloseShutter;
    }

    public boolean getRetryCloseShutter() {
        return retryCloseShutter;
    }

    public void setFirmwareDownloadPrm(FirmwareDownloadPrm firmwareDownloadPrm) {
        this.firmwareDownloadPrm = firmwareDownloadPrm;
    }

    public FirmwareDownloadPrm getFirmwareDownloadPrm() {
        return firmwareDownloadPrm;
    }

    public void setLogDataPrm(LogDataPrm logDataPrm) {
        this.logDataPrm = logDataPrm;
    }

    public LogDataPrm getLogDataPrm() {
        return logDataPrm;
    }
    public void setSetCassetteDataPrm(SetCassetteDataPrm setCassetteDataPrm) {
        this.setCassetteDataPrm = setCassetteDataPrm;
    }

    public SetCassetteDataPrm getSetCassetteDataPrm() {
        return setCassetteDataPrm;
    }

}
