/*
 * Declares the remote operations shared by the Fujitsu dispensers: device info and status,
 * dispensing by position, denomination or amount, sensor health and bill diagnosis, mechanical
 * reset, identity setters, media mappings and raw command injection. Every call may throw
 * RemoteException, and all except getMediaMappings also declare APICommandException.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IFujitsuDevice extends Remote
{
    FujitsuDeviceInfoRsp deviceInfo() throws RemoteException, APICommandException;

    FujitsuCommonRsp deviceStatus() throws RemoteException, APICommandException;

    FujitsuDispByPosRsp dispenseByPosition(FujitsuDispenseByPositionPrm dispenseByPositionPrm) throws RemoteException, APICommandException;

    FujitsuDispenseByDenomRsp dispenseByDenom(FujitsuDispenseByDenomPrm dispenseByDenomPrm) throws RemoteException, APICommandException;

    /**
     * The amount is a double, so fractional values are subject to binary floating-point rounding
     * before they reach the device.
     */
    FujitsuDispenseByAmountRsp dispenseByAmount(double pAmount) throws RemoteException, APICommandException;

    FujitsuSensorLevel getSensorHealth() throws RemoteException, APICommandException;

    FujitsuBillDiagnosisRsp clearBillDiagnosisData() throws RemoteException, APICommandException;

    FujitsuMechanicalResetRsp mechanicalReset(FujitsuBillParams pBillParams) throws RemoteException, APICommandException;

    FujitsuDeviceInfoRsp setUserData(final String pUserData) throws RemoteException, APICommandException;

    FujitsuDeviceInfoRsp setSerialNumber(final String pSerialNumber) throws RemoteException, APICommandException;

    /**
     * This will override mappings automatically created by Envoy.
     * 
     * @param pMediaMappings
     * @throws RemoteException
     */
    void setMediaMappings(Media[] pMediaMappings) throws RemoteException, APICommandException;

    /**
     * Declares only RemoteException, so reading the mappings cannot report a command error the way
     * the other calls can.
     */
    Media[] getMediaMappings() throws RemoteException;

    FujitsuBillDiagnosisRsp billDiagnosis(Integer pBinNumber) throws RemoteException, APICommandException;

    EdgeOrientation getEdgeOrientation() throws RemoteException, APICommandException;

    /**
     * Takes and returns plain strings, unlike the typed request and response objects used
     * elsewhere in this interface.
     */
    String inject(final String pCommand) throws RemoteException, APICommandException;
}
