/*
 * Exposes GSR50 operations through the IGSR50 remote interface, forwarding each call to the
 * wrapped device and returning its response unchanged. The base class receives the same device for
 * the shared operations, while this class keeps a GSR50-typed reference for the recycler-specific
 * ones. reject is the only method that adds a step, computing the encryption flag on the device
 * side.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoy.fujitsu.gsr50.responses.FujitsuGSR50RejectRsp;

import java.rmi.RemoteException;

public class GSR50OverRmi extends FujitsuDeviceOverRmi implements IGSR50 {
    /**
     * Same object passed to super, kept here with its GSR50 type.
     */
    private GSR50Device gsr50;

    public GSR50OverRmi(GSR50Device gsr50) throws RemoteException {
        super(gsr50);
        this.gsr50 = gsr50;
    }

    @Override public FujitsuStatusInfoRsp softwareReset(FujitsuDateTimePrm prm) {
        return gsr50.softwareReset(prm);
    }

    @Override
    public FujitsuRecyclerIdRsp identificationRead(FujitsuDateTimePrm prm) {
        return gsr50.identificationRead(prm);
    }

    @Override public FujitsuRecyclerSetKeyRsp setSessionKey() {
        return gsr50.setSessionKey();
    }

    @Override public FujitsuRecyclerSetKeyRsp setFixedKey() throws APICommandException {
        return gsr50.setFixedKey();
    }

    @Override public FujitsuRecyclerMechanicalResetRsp mechanicalReset() {
        return gsr50.mechanicalReset();
    }

    @Override
    public FujitsuStatusInfoRsp setFixedParameters(SetFixedParametersPrm prm) throws RemoteException {
        // The names differ: remote setFixedParameters maps to the device's setFixedParam.
        return gsr50.setFixedParam(prm);
    }

    @Override
    public FujitsuGSR50RejectRsp reject() throws RemoteException, APICommandException {
        // The flag comes from the device's cached firmware version at call time, so remote callers
        // cannot choose it.
        return gsr50.reject(gsr50.usesEncryptedCommands());
    }
}
