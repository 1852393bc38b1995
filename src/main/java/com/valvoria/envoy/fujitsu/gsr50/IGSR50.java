/*
 * Declares the operations a remote GSR50 device accepts on top of the shared Fujitsu device
 * interface: resets, identification, key setting, fixed parameters and reject. Extending Remote
 * makes it a Java RMI remote interface, which is why every method declares RemoteException
 * alongside APICommandException. Each method returns a typed response object.
 */
package com.valvoria.envoy.fujitsu.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.fujitsu.gsr50.responses.FujitsuGSR50RejectRsp;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Defines the interface of device upon which commands are executed.
 *
 * @see com.valvoria.envoy.api.iface.IFujitsuDevice
 */
public interface IGSR50 extends IFujitsuDevice, Remote {
    FujitsuStatusInfoRsp softwareReset(FujitsuDateTimePrm prm) throws RemoteException, APICommandException;
    FujitsuRecyclerIdRsp identificationRead(FujitsuDateTimePrm prm) throws RemoteException, APICommandException;
    /**
     * Takes no parameter, so the caller passes no key material, unlike the date-time input that
     * softwareReset and identificationRead take.
     */
    FujitsuRecyclerSetKeyRsp setSessionKey() throws RemoteException, APICommandException;
    FujitsuRecyclerSetKeyRsp setFixedKey() throws RemoteException, APICommandException;
    FujitsuRecyclerMechanicalResetRsp mechanicalReset() throws RemoteException, APICommandException;
    FujitsuStatusInfoRsp setFixedParameters(SetFixedParametersPrm prm) throws RemoteException, APICommandException;
    FujitsuGSR50RejectRsp reject() throws RemoteException, APICommandException;
}
