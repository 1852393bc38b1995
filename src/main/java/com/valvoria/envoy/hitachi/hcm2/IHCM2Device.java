/*
 * Declares the operations a client can invoke on an HCM2 device through Java RMI, since the
 * interface extends Remote. Each method stands for one device operation and takes typed parameter
 * objects, returning a typed response object; inject is the one method that uses raw Strings in
 * both directions. Every method declares RemoteException, which RMI requires of remote interface
 * methods, so callers must handle transport failures as well as command failures reported through
 * APICommandException. The interface itself sets no order in which the calls must be made.
 */
package com.valvoria.envoy.hitachi.hcm2;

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

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for sending commands to an HCM2 device.
 *
 * Remote exceptions are thrown for every call, due to the remote caller.
 *
 * All methods throw a javadoc <code>@throws APICommandException</code>.
 *
 * @see Response
 *
 */
public interface IHCM2Device extends Remote {

    /**
     * Takes and returns plain String data instead of the typed parameter and response objects used
     * by every other method here.
     */
    String inject(String data) throws RemoteException, APICommandException;

    /**
     * Takes no arguments, so nothing is passed in, and the result comes back wrapped in
     * FirmwareVersionRsp.
     */
    FirmwareVersionRsp getFirmwareVersion() throws RemoteException, APICommandException;

    CassetteInfoRsp getCassetteInfo() throws RemoteException, APICommandException;

    BanknoteInfoRsp getBanknoteInfo() throws RemoteException, APICommandException;

    /**
     * Passes all eight configuration parameter objects in a single call and returns the plain
     * Response type. getInfo, declared next, takes no arguments and returns GetInfoRsp instead.
     */
    Response setInfo(TotalStackedNotesPrm totalStackedNotes, HardwareTypePrm hardwareType, RoomOperationPrm roomOperation, HardwareConfigPrm hardwareConfig,
                     CassetteDenomCodePrm cassetteDenomCode, RepudiatedDenomCodesPrm repudiatedDenomCodes, VerificationLevelPrm verificationLevel, UnfitLevelPrm unfitLevel) throws RemoteException, APICommandException;

    GetInfoRsp getInfo() throws RemoteException, APICommandException;

    /**
     * The inventory flag is the only argument. cashCount and cashRollback take the same boolean
     * flag, while openShutter takes no argument at all.
     */
    OpenCloseRsp closeShutter(boolean inventory) throws RemoteException, APICommandException;

    OpenCloseRsp openShutter() throws RemoteException, APICommandException;

    ResetRsp reset(ResetPrm resetPrm) throws RemoteException, APICommandException;

    /**
     * Both dispense variants return DispenseRsp. They differ only in their parameter type,
     * DispenseByRoomPrm versus DispenseByDenomPrm.
     */
    DispenseRsp dispenseByRoom(DispenseByRoomPrm dispenseByRoomPrm) throws RemoteException, APICommandException;

    DispenseRsp dispenseByDenom(DispenseByDenomPrm dispenseByDenomPrm) throws RemoteException, APICommandException;

    DepositRsp deposit(DepositPrm depositPrm) throws RemoteException, APICommandException;

    CashCountRsp cashCount(boolean inventory) throws RemoteException, APICommandException;

    CashRollbackRsp cashRollback(boolean inventory) throws RemoteException, APICommandException;

    RetractEscrowRsp retractEscrow(RetractEscrowPrm retractEscrowPrm) throws RemoteException, APICommandException;

    Response setDenominationCode(SetDenominationCodePrm setDenominationCodePrm) throws RemoteException, APICommandException;

    /**
     * This method and exitPowerSaveMode take no arguments and return the plain Response type.
     */
    Response startPowerSaveMode() throws RemoteException, APICommandException;

    Response exitPowerSaveMode() throws RemoteException, APICommandException;

    /**
     * Takes a FirmwareDownloadPrm and returns the plain Response type rather than a dedicated
     * response class.
     */
    Response firmwareDownload(FirmwareDownloadPrm firmwareDownloadPrm) throws RemoteException, APICommandException;

    /**
     * Apart from inject, this is the only method whose return type is neither Response nor a name
     * ending in Rsp.
     */
    LogDataList getLogData(LogDataPrm logDataPrm) throws RemoteException, APICommandException;

    SetCassetteDataRsp setCassetteData(SetCassetteDataPrm setCassetteDataPrm) throws RemoteException, APICommandException;

    /**
     * getStatus and reboot take no arguments, and both return the plain Response type.
     */
    Response getStatus() throws RemoteException, APICommandException;

    Response reboot() throws RemoteException, APICommandException;
}
