package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * The "get deposit totals" command.
 */
public class GetDepositTotals extends Cm18SessionAction {
    /** The name of this action (used in UI). */
    public static final String NAME = "Get Deposit Totals";

    /** Instruction to the user about needing to open a session first. */
    private static final String TOOLTIP = "A session must be opened first.";

    /**
     * Holds null until perform succeeds, and keeps the last reply after that.
     */
    private CM18DepositTotalsResponse result;

    /***
     * Constructs a GetDepositTotals.
     *
     * @param cm18 The connected CM18.
     */
    public GetDepositTotals(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Cm18SessionAction is expected to gate this on an open session; if the call throws,
        // result keeps its previous value.
        result = getCm18().getDepositTotals();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18DepositTotalsResponse getResult() {

        return result;
    }

    @Override
    public String getToolTip() {

        return TOOLTIP;
    }
}
