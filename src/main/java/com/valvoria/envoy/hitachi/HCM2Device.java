/*
 * Wraps a registered HCM2 unit as a Device, turning each API call into a command object that runs
 * against one shared Receiver. Most operations first store their parameters on the receiver
 * through its setters, then build a behavior command around that same receiver and cast the result
 * of execute() to the expected response type, so the setter must come before the command is built.
 * Parameters stay on the receiver until the next call of the same kind replaces them. Firmware
 * download runs in three stages: a Start command, the file sent in 7168-byte blocks, then an End
 * command. Raw command injection is allowed only on development or snapshot builds.
 */
package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.CashCountRsp;
import com.valvoria.envoy.api.iface.hitachi.CashRollbackRsp;
import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;
import com.valvoria.envoy.api.iface.hitachi.CassetteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.DepositPrm;
import com.valvoria.envoy.api.iface.hitachi.DepositRsp;
import com.valvoria.envoy.api.iface.hitachi.DispenseByDenomPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseByRoomPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.api.iface.hitachi.FirmwareDownloadPrm;
import com.valvoria.envoy.api.iface.hitachi.FirmwareVersionRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.LogDataList;
import com.valvoria.envoy.api.iface.hitachi.LogDataPrm;
import com.valvoria.envoy.api.iface.hitachi.OpenCloseRsp;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;
import com.valvoria.envoy.api.iface.hitachi.ResetPrm;
import com.valvoria.envoy.api.iface.hitachi.ResetRsp;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowPrm;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowRsp;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataPrm;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataRsp;
import com.valvoria.envoy.api.iface.hitachi.SetDenominationCodePrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.behaviors.CashCount;
import com.valvoria.envoy.hitachi.behaviors.CashRollback;
import com.valvoria.envoy.hitachi.behaviors.CloseShutter;
import com.valvoria.envoy.hitachi.behaviors.Deposit;
import com.valvoria.envoy.hitachi.behaviors.DispenseByDenom;
import com.valvoria.envoy.hitachi.behaviors.DispenseByRoom;
import com.valvoria.envoy.hitachi.behaviors.ExitPowerSaveMode;
import com.valvoria.envoy.hitachi.behaviors.FirmwareDownloadSend;
import com.valvoria.envoy.hitachi.behaviors.FirmwareDownloadStartEnd;
import com.valvoria.envoy.hitachi.behaviors.GetBanknoteInfo;
import com.valvoria.envoy.hitachi.behaviors.GetCassetteInfo;
import com.valvoria.envoy.hitachi.behaviors.GetFirmwareVersion;
import com.valvoria.envoy.hitachi.behaviors.GetInfo;
import com.valvoria.envoy.hitachi.behaviors.GetLogData;
import com.valvoria.envoy.hitachi.behaviors.GetStatus;
import com.valvoria.envoy.hitachi.behaviors.ICommand;
import com.valvoria.envoy.hitachi.behaviors.Inject;
import com.valvoria.envoy.hitachi.behaviors.OpenShutter;
import com.valvoria.envoy.hitachi.behaviors.Reboot;
import com.valvoria.envoy.hitachi.behaviors.Reset;
import com.valvoria.envoy.hitachi.behaviors.RetractEscrow;
import com.valvoria.envoy.hitachi.behaviors.SetCassetteData;
import com.valvoria.envoy.hitachi.behaviors.SetDenominationCode;
import com.valvoria.envoy.hitachi.behaviors.SetInfo;
import com.valvoria.envoy.hitachi.behaviors.StartPowerSaveMode;
import com.valvoria.envoy.hitachi.receiver.Receiver;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.service.devices.DeviceState;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.util.Arrays;

/**
 * The default context for a registered Hitachi HCM2 device.
 */
public class HCM2Device extends Device {
    /**
     * Markers looked for in the upper-cased version string; either one unlocks development-only
     * commands such as inject.
     */
    private static final String DEVELOPMENT = "DEVELOPMENT";
    private static final String SNAPSHOT = "SNAPSHOT";
    
    private static final String DEV_VERSION_REQUIRED = "This command requires a development version of Envoy";
    private static final String EXCEPTION_MESSAGE = "There was an IO Exception during CDF download";
    
    /**
     * One logger named "hcm2" shared by every instance; here it only records IO failures while
     * reading a firmware file.
     */
    private static Logger logger = LogManager.getLogger("hcm2");
    
    /**
     * The same state object is handed to the receiver, so the state the receiver updates is the
     * state getDeviceState returns.
     */
    private HCM2DeviceState deviceState;
    /**
     * Holds both the transport and the per-command parameters that each behavior reads when it
     * executes.
     */
    private Receiver receiver;
    private Version version;
    
    /**
     * The receiver is built from the same link and state passed to the Device superclass, so
     * commands and the base device share one connection.
     */
    HCM2Device(String deviceName, CommLink communicationLink, HCM2DeviceState deviceState) {
        super(deviceName, communicationLink);
        // getDeviceType is called while the object is still being built, which works because it
        // returns only a constant.
        receiver = new Receiver(deviceName, communicationLink, deviceState, getDeviceType());
        version =  new Version();
        this.deviceState = deviceState;
    }
    
    /**
     * Polling is a no-op, so the unit is contacted only when one of the command methods below
     * runs.
     */
    @Override
    public void poll() {
        // Do nothing
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.HCM2;
    }
    
    @Override
    public DeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * The version check runs first, so on a release build nothing is queued on the receiver and an
     * APICommandException with BADSTATE is thrown.
     */
    public String inject(String command) throws APICommandException {
        checkVersion();
        // The text is wrapped as a Bytestring and stored on the receiver, where the Inject
        // behavior reads it; the reply comes back as a String.
        getReceiver().setInjectCommand(new Bytestring(command));
        ICommand inject = new Inject(getReceiver());

        return (String) inject.execute();
    }

    FirmwareVersionRsp getFirmwareVersion() throws APICommandException {
        ICommand version = new GetFirmwareVersion(receiver);
        return (FirmwareVersionRsp) version.execute();
    }

    CassetteInfoRsp getCassetteInfo() throws APICommandException {
        ICommand cassetteInfo = new GetCassetteInfo(receiver);
        return (CassetteInfoRsp) cassetteInfo.execute();
    }

    BanknoteInfoRsp getBanknoteInfo() throws APICommandException {
        ICommand banknoteInfo = new GetBanknoteInfo(receiver);
        return (BanknoteInfoRsp) banknoteInfo.execute();
    }

    /**
     * All eight parameter groups are written to the receiver before a single SetInfo command runs,
     * so it sees the whole set together.
     */
    Response setInfo(TotalStackedNotesPrm totalStackedNotesPrm, HardwareTypePrm hardwareTypePrm, RoomOperationPrm roomOperationPrm, HardwareConfigPrm hardwareConfigPrm, CassetteDenomCodePrm cassetteDenomCodePrm, RepudiatedDenomCodesPrm repudiatedDenomCodesPrm, VerificationLevelPrm verificationLevelPrm, UnfitLevelPrm unfitLevelPrm) throws APICommandException {
        receiver.setTotalStackedNotesPrm(totalStackedNotesPrm);
        receiver.setHardwareTypePrm(hardwareTypePrm);
        receiver.setRoomOperationPrm(roomOperationPrm);
        receiver.setHardwareConfigPrm(hardwareConfigPrm);
        receiver.setCassetteDenomCodePrm(cassetteDenomCodePrm);
        receiver.setRepudiatedDenomCodesPrm(repudiatedDenomCodesPrm);
        receiver.setVerificationLevelPrm(verificationLevelPrm);
        receiver.setUnfitLevelPrm(unfitLevelPrm);
        ICommand setInfo = new SetInfo(receiver);

        return (Response) setInfo.execute();
    }

    GetInfoRsp getInfo() throws APICommandException {
        ICommand getInfo = new GetInfo(receiver);
        return (GetInfoRsp) getInfo.execute();
    }

    OpenCloseRsp openShutter() throws APICommandException {
        ICommand openShutter = new OpenShutter(receiver);
        return (OpenCloseRsp) openShutter.execute();
    }

    /**
     * The retry flag is stored on the receiver rather than passed to the command, so it stays in
     * effect for later close calls until it is set again.
     */
    OpenCloseRsp closeShutter(boolean retry) throws APICommandException {
        receiver.setRetryCloseShutter(retry);
        ICommand closeShutter = new CloseShutter(receiver);
        return (OpenCloseRsp) closeShutter.execute();
    }

    ResetRsp reset(ResetPrm prm) throws APICommandException {
        receiver.setResetTypePrm(prm);
        ICommand reset = new Reset(receiver);
        return (ResetRsp) reset.execute();
    }

    DispenseRsp dispenseByRoom(DispenseByRoomPrm prm) throws APICommandException {
        receiver.setDispenseByRoomPrm(prm);
        ICommand dispenseByRoom = new DispenseByRoom(receiver);
        return (DispenseRsp) dispenseByRoom.execute();
    }

    DispenseRsp dispenseByDenom(DispenseByDenomPrm prm) throws APICommandException {
        receiver.setDispenseByDenomPrm(prm);
        ICommand dispenseByDenom = new DispenseByDenom(receiver);
        return (DispenseRsp) dispenseByDenom.execute();
    }

    DepositRsp deposit(DepositPrm prm) throws APICommandException {
        receiver.setDepositPrm(prm);
        ICommand deposit = new Deposit(receiver);
        return (DepositRsp) deposit.execute();
    }

    /**
     * Count and rollback keep separate test-note flags on the receiver, so setting one does not
     * change the other.
     */
    CashCountRsp cashCount(boolean useTestNotes) throws APICommandException {
        receiver.setUseTestNotesCashCount(useTestNotes);
        ICommand cashCount = new CashCount(receiver);
        return (CashCountRsp) cashCount.execute();
    }

    CashRollbackRsp cashRollback(boolean useTestNotes) throws APICommandException {
        receiver.setUseTestNotesCashRollback(useTestNotes);
        ICommand cashRollback = new CashRollback(receiver);
        return (CashRollbackRsp) cashRollback.execute();
    }

    RetractEscrowRsp retractEscrow(RetractEscrowPrm prm) throws APICommandException {
        receiver.setRetractEscrowPrm(prm);
        ICommand retractEscrow = new RetractEscrow(receiver);
        return (RetractEscrowRsp) retractEscrow.execute();
    }

    Response setDenominationCode(SetDenominationCodePrm prm) throws APICommandException {
        receiver.setSetDenomCodePrm(prm);
        ICommand setDenominationCode = new SetDenominationCode(receiver);
        return (Response) setDenominationCode.execute();
    }

    Response startPowerSaveMode() throws APICommandException {
        ICommand startPowerSaveMode = new StartPowerSaveMode(receiver);
        return (Response) startPowerSaveMode.execute();
    }

    Response exitPowerSaveMode() throws APICommandException {
        ICommand exitPowerSaveMode = new ExitPowerSaveMode(receiver);
        return (Response) exitPowerSaveMode.execute();
    }

    /**
     * Returns the End response whenever Start returned a non-null response, even if Start reported
     * a non-zero code or the block send stopped early. It returns null only when Start itself
     * returned null.
     */
    Response firmwareDownload(FirmwareDownloadPrm prm) throws APICommandException {
        receiver.setFirmwareDownloadPrm(prm);

        Response response = null;

        ICommand firmwareDownloadStart = new FirmwareDownloadStartEnd(receiver, "Start");
        Response startResponse = (Response) firmwareDownloadStart.execute();

        // Data blocks are sent only after a Start with response code 0.
        if (startResponse != null && startResponse.getResponseCode() == 0) {
            response = performDataSend(prm.getFilePath());
        }

        // End is sent after any non-null Start, so a session that was opened is still closed after
        // a failed or interrupted send; End's response replaces the send result. An IOException
        // from reading the file propagates before this point, so End is not sent in that case.
        if (startResponse != null) {
            ICommand firmwareDownloadEnd = new FirmwareDownloadStartEnd(receiver, "End");
            response = (Response) firmwareDownloadEnd.execute();
        }

        return response;
    }

    LogDataList getLogData(LogDataPrm prm) throws APICommandException {
        receiver.setLogDataPrm(prm);
        // The registered device name is passed to the log behavior along with the log parameters
        // already stored on the receiver.
        ICommand getLogData = new GetLogData(receiver, getRegisteredName());
        return (LogDataList) getLogData.execute();
    }

    SetCassetteDataRsp setCassetteData(SetCassetteDataPrm prm) {
        receiver.setSetCassetteDataPrm(prm);
        ICommand setCassetteData = new SetCassetteData(receiver);
        return (SetCassetteDataRsp) setCassetteData.execute();
    }

    Response getStatus() throws APICommandException {
        ICommand status = new GetStatus(receiver);
        return (Response) status.execute();
    }
    
    Response reboot() throws APICommandException {
        ICommand reboot = new Reboot(receiver);
        return (Response) reboot.execute();
    }

    private void checkVersion() throws APICommandException {
        // Upper-casing makes the match case-insensitive; for example "1.2.0-snapshot" passes while
        // "1.2.0" is rejected.
        if(!version.getVersion().toUpperCase().contains(DEVELOPMENT) && !version.getVersion().toUpperCase().contains(SNAPSHOT)) {
            throw new APICommandException(EnvoyError.BADSTATE, DEV_VERSION_REQUIRED);
        }
    }

    public Receiver getReceiver() {
        return receiver;
    }

    /**
     * The whole file is read into memory and sent in 7168-byte blocks, each tagged First, Middle
     * or Last and given a writing address that grows by 7168 per block. With an empty file the
     * loop never runs and null is returned.
     */
    private Response performDataSend(String filePath) {
        Response sendResponse = null;
        Path fileP = Paths.get(filePath);
        String blockType = "First";
        int writingAddress = 0;
        try {
            byte[] fileContent = Files.readAllBytes(fileP);
            // Size of the final partial block; it is 0 when the length is an exact multiple of
            // 7168.
            int remainder = fileContent.length % 7168;

            // Trace for a 15000-byte file: the remainder is 664. Blocks start at 0 (First, address
            // 0) and 7168 (Middle, address 7168); the block at 14336 overshoots the file, so 664
            // bytes are sent as Last at address 14336.
            for(int x = 0; x < fileContent.length; x+=7168) {
                // the last block is padded to an even length
                if(remainder % 2 != 0) {
                    // Rounding the remainder up changes only the last block's size. For a
                    // 15001-byte file the remainder becomes 666, so the last block spans index
                    // 14336 to 15002, one position beyond the file's end.
                    remainder++;
                }

                // Every block except an overshooting final one gets a full 7168-byte buffer.
                ByteBuffer byteBuffer = ByteBuffer.allocate(x + 7168 > fileContent.length ? remainder:7168);

                // A file shorter than 7168 bytes enters this branch on the first pass, so its
                // single block overwrites "First" with "Last".
                if(x + 7168 > fileContent.length) {
                    byteBuffer.put(Arrays.copyOfRange(fileContent, x, x + remainder));
                    blockType = "Last";
                } else {
                byteBuffer.put(Arrays.copyOfRange(fileContent, x, x + 7168));
                    // When the length is an exact multiple of 7168, such as 14336, the final block
                    // is full-sized and is marked Last here instead.
                    if(x + 7168 == fileContent.length) {
                        blockType = "Last";
                    }
                }

                ICommand firmwareDownloadSend = new FirmwareDownloadSend(receiver, byteBuffer, blockType, writingAddress);
                sendResponse = (Response) firmwareDownloadSend.execute();

                // A response code equal to (byte) 0x80 stops the transfer and returns that
                // response without sending the remaining blocks.
                if (sendResponse.getResponseCode() == (byte) 0x80) {
                    return sendResponse;
                }

                // Every block after the first is Middle unless it is reclassified as Last above.
                blockType = "Middle";
                writingAddress += 7168;
            }
        } catch (IOException e) {
            logger.debug(EXCEPTION_MESSAGE, e);
            throw new APICommandException(EnvoyError.BADSTATE, e.getMessage());
        }

        // After a full transfer this is the response to the last block sent.
        return sendResponse;
    }
}
