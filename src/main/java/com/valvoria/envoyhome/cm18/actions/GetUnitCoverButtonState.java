package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18UnitCoverButtonStateRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * The "get unit cover & button state" command.
 */
public class GetUnitCoverButtonState extends Cm18Action {

    /** The name of this action (used in UI). */
    public static final String NAME = "Get Unit Cover & Button State";

    /**
     * Holds null until perform succeeds.
     */
    private CM18UnitCoverButtonStateRsp result;

    /***
     * Constructs a <code>GetUnitCoverButtonState</code>.
     *
     * @param cm18 The connected CM18.
     */
    public GetUnitCoverButtonState(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Replaces any earlier result. If the call throws, the previous value is kept.
        result = getCm18().getUnitCoverButtonState();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18UnitCoverButtonStateRsp getResult() {

        return result;
    }
}
