package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * The "get extended status" command.
 */
public class GetExtendedStatus extends Cm18Action {
    /** The name of this action (used in UI). */
    public static final String NAME = "Get Extended Status";

    /**
     * Holds null until the first successful perform.
     */
    private CM18ExtendedStatusRsp result;

    /***
     * Creates a GetExtendedStatus.
     *
     * @param cm18 The connected CM18.
     */
    public GetExtendedStatus(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException {
        // Declares only RemoteException, unlike the sibling actions, which also throw
        // APICommandException.
        result = getCm18().getExtendedStatus();
    }

    /**
     * Gets the result of the action.
     *
     * @return The result of the action.
     */
    public CM18ExtendedStatusRsp getResult() {

        return result;
    }
}
