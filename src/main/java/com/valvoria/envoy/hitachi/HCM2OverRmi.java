/*
 * Exposes the HCM2 command set to remote callers over RMI by forwarding each interface method to
 * one wrapped HCM2Device. The constructor hands the device's registered name to the
 * RmiDeviceServer superclass and keeps the device. Each override then passes its arguments through
 * unchanged and returns the device's result as is. Nothing here catches anything, so an
 * APICommandException raised by the device reaches the remote caller directly. Apart from the
 * wrapped device, this class keeps no state of its own, so any rules on call order or concurrency
 * come from HCM2Device.
 */
package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.api.iface.APICommandException;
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
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.rmi.RemoteException;

/**
 * HCM2 device proxy. Provides a simple API to call HCM2 commands though RMI.
 *
 */
public class HCM2OverRmi extends RmiDeviceServer implements IHCM2Device {

    /**
     * Target of every delegated call. It is assigned only in the constructor, and no method here
     * replaces it.
     */
    private HCM2Device device;

    /**
     * The device must be non-null, because its registered name is read before the superclass
     * constructor runs.
     */
    public HCM2OverRmi(HCM2Device device) throws RemoteException {
        // The argument is evaluated before the superclass constructor runs. A null device
        // therefore fails here with a NullPointerException, and the field below is never set.
        super(device.getRegisteredName());
        this.device = device;
    }

    @Override
    public String inject(String command) throws RemoteException, APICommandException {
        // The command string goes to the device untouched, and the device's string reply comes
        // back the same way, with no parsing on this side.
        return device.inject(command);
    }

    @Override
    public FirmwareVersionRsp getFirmwareVersion() throws RemoteException, APICommandException {
        return device.getFirmwareVersion();
    }

    @Override
    public Response setInfo(TotalStackedNotesPrm totalStackedNotesPrm, HardwareTypePrm hardwareTypePrm,
            RoomOperationPrm roomOperationPrm, HardwareConfigPrm hardwareConfigPrm,
            CassetteDenomCodePrm cassetteDenomCodePrm, RepudiatedDenomCodesPrm repudiatedDenomCodesPrm,
            VerificationLevelPrm verificationLevelPrm, UnfitLevelPrm unfitLevelPrm) throws RemoteException, APICommandException {
        // All eight parameter objects are forwarded in their declared order without checks or
        // defaults, so null handling is left entirely to the device.
        return device.setInfo(totalStackedNotesPrm, hardwareTypePrm, roomOperationPrm, hardwareConfigPrm, cassetteDenomCodePrm,
                repudiatedDenomCodesPrm, verificationLevelPrm, unfitLevelPrm);
    }

    @Override
    public GetInfoRsp getInfo() throws RemoteException, APICommandException {
        return device.getInfo();
    }

    @Override
    public CassetteInfoRsp getCassetteInfo() throws RemoteException, APICommandException {
        return device.getCassetteInfo();
    }

    @Override
    public BanknoteInfoRsp getBanknoteInfo() throws RemoteException, APICommandException {
        return device.getBanknoteInfo();
    }

    @Override
    public OpenCloseRsp openShutter() throws RemoteException, APICommandException {
        return device.openShutter();
    }

    @Override
    public OpenCloseRsp closeShutter(boolean retry) throws RemoteException, APICommandException {
        // The retry flag is passed straight through and is not interpreted here.
        return device.closeShutter(retry);
    }

    @Override
    public ResetRsp reset(ResetPrm prm) throws RemoteException, APICommandException {
        // The reset parameters are forwarded as given, with no validation on this side.
        return device.reset(prm);
    }

    @Override
    public DispenseRsp dispenseByRoom(DispenseByRoomPrm prm) throws RemoteException, APICommandException {
        // The room-based dispense request goes to the device unchanged, and its DispenseRsp is
        // returned directly.
        return device.dispenseByRoom(prm);
    }

    @Override
    public DispenseRsp dispenseByDenom(DispenseByDenomPrm prm) throws RemoteException, APICommandException {
        // Shares the DispenseRsp result type with dispenseByRoom and differs only in the parameter
        // object passed on.
        return device.dispenseByDenom(prm);
    }

    @Override
    public DepositRsp deposit(DepositPrm prm) throws RemoteException, APICommandException {
        return device.deposit(prm);
    }

    @Override
    public CashCountRsp cashCount(boolean useTestNotes) throws RemoteException, APICommandException {
        // The flag that selects test notes is forwarded unchanged, as it is for cashRollback
        // below.
        return device.cashCount(useTestNotes);
    }

    @Override
    public CashRollbackRsp cashRollback(boolean useTestNotes) throws RemoteException, APICommandException {
        return device.cashRollback(useTestNotes);
    }

    @Override
    public RetractEscrowRsp retractEscrow(RetractEscrowPrm prm) throws RemoteException, APICommandException {
        return device.retractEscrow(prm);
    }

    @Override
    public Response setDenominationCode(SetDenominationCodePrm prm) throws RemoteException, APICommandException {
        return device.setDenominationCode(prm);
    }

    @Override
    public Response startPowerSaveMode() throws RemoteException, APICommandException {
        return device.startPowerSaveMode();
    }

    @Override
    public Response exitPowerSaveMode() throws RemoteException, APICommandException {
        return device.exitPowerSaveMode();
    }

    @Override
    public Response firmwareDownload(FirmwareDownloadPrm prm) throws RemoteException, APICommandException {
        // The whole firmware download is one delegated call here, so however the transfer is split
        // up is handled inside the device.
        return device.firmwareDownload(prm);
    }

    @Override
    public LogDataList getLogData(LogDataPrm prm) throws RemoteException, APICommandException {
        return device.getLogData(prm);
    }

    @Override
    public SetCassetteDataRsp setCassetteData(SetCassetteDataPrm prm) throws RemoteException, APICommandException {
        return device.setCassetteData(prm);
    }

    @Override
    public Response getStatus() throws RemoteException, APICommandException {
        // The status is returned as a generic Response rather than a dedicated response type.
        return device.getStatus();
    }

    @Override
    public Response reboot() throws RemoteException, APICommandException {
        // The reboot request is forwarded like every other command, and its result is returned
        // without waiting or retrying here.
        return device.reboot();
    }
}
