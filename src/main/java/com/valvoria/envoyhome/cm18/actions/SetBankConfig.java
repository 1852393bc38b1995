/*
 * Sends a set-bank-config command that turns each of four banks on or off; its tooltip asks for an
 * open session first. The four BooleanChoiceImpl parameters all start false and are handed to the
 * UI in bank order. perform() converts each flag to 1 or 0, packs them into a CM18SetBankConfigPrm
 * in the same order, and stores the device reply for getResult().
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.CM18SetBankConfigPrm;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.BooleanChoiceImpl;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * The "set bank config" command.
 */
public class SetBankConfig extends Cm18SessionAction {

    /**
     * The name of this action (used in UI).
     */
    public static final String NAME = "Set Bank Config";

    /*
     * Instruction to the user about needing to open a session first.
     */
    private static final String TOOLTIP = "A session must be opened first.";

    /*
     * Parameters.
     */
    private BooleanChoiceImpl bank1;
    private BooleanChoiceImpl bank2;
    private BooleanChoiceImpl bank3;
    private BooleanChoiceImpl bank4;

    private CM18Rsp result;

    /**
     * Creates an action.
     *
     * @param cm18 The connected CM18.
     */
    public SetBankConfig(ICM18Device cm18) {

        super(cm18, NAME);

        // All banks default to off, so performing without changes sends 0, 0, 0, 0.
        bank1 = new BooleanChoiceImpl("Bank 1", false);
        bank2 = new BooleanChoiceImpl("Bank 2", false);
        bank3 = new BooleanChoiceImpl("Bank 3", false);
        bank4 = new BooleanChoiceImpl("Bank 4", false);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public boolean canSetParameters() {
        // Always true, because the four flags need no options loaded from the device before they
        // can be edited.
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(bank1);
        parameters.add(bank2);
        parameters.add(bank3);
        parameters.add(bank4);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Get parameters.
        int dsp1 = (bank1.getValue()) ? 1 : 0;
        int dsp2 = (bank2.getValue()) ? 1 : 0;
        int dsp3 = (bank3.getValue()) ? 1 : 0;
        int dsp4 = (bank4.getValue()) ? 1 : 0;

        // For example, with banks 1 and 3 checked the values are 1, 0, 1, 0; the argument order
        // must match bank order or a flag would reach the wrong bank.
        CM18SetBankConfigPrm setBankConfigPrm =
                new CM18SetBankConfigPrm(dsp1, dsp2, dsp3, dsp4);

        result = getCm18().setBankConfig(setBankConfigPrm);
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18Rsp getResult() {
        return result;
    }

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }
}
