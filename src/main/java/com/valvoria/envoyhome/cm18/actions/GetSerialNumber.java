package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * The "get serial number" command.
 */
public class GetSerialNumber extends Cm18Action {
    /** The name of this action (used in UI). */
    public static final String NAME = "Get Serial Number";

    /**
     * Holds null until perform succeeds.
     */
    private CM18GetSerialNumberRsp result;

    /***
     * Constructs a GetSerialNumber.
     *
     * @param cm18 The connected CM18.
     */
    public GetSerialNumber(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Requires no session, since this class extends Cm18Action directly.
        result = getCm18().getSerialNumber();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18GetSerialNumberRsp getResult() {
        return result;
    }
}
