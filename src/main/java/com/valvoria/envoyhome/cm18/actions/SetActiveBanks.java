/*
 * Sends a set-active-banks command to the CM18 using one option chosen from an
 * ActiveBanksParameter. The constructor hooks the parameter's change listener to onChange, so
 * selecting an option notifies the base action. canSetParameters() and canBePerformed() hold back
 * the UI until the parameter has options and a non-empty selection. perform() passes the selected
 * string unchanged to the device and keeps the reply, which displayResult() then prints through
 * the base helpers.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.cm18.parameters.ActiveBanksParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * The command for activating banks.
 */
public class SetActiveBanks extends Cm18Action {

    /**
     * The name of this action (used in UI).
     */
    public static final String NAME = "Set Active Banks";

    /*
     * Instruction to the user about choosing parameters first.
     */
    private static final String TOOLTIP = "Choose parameters before executing.";

    private ActiveBanksParameter activeBanksPrm;
    private CM18Rsp result;

    /***
     * Constructs an instance of this action.
     *
     * @param cm18 The connected CM18.
     */
    public SetActiveBanks(ICM18Device cm18) {
        super(cm18, NAME);
        activeBanksPrm = new ActiveBanksParameter();
        activeBanksPrm.setChangedListener(this::onChange);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public boolean canSetParameters() {

        // Returns false for an empty option list, so editing is offered only once at least one
        // option exists.
        return 0 < activeBanksPrm.getOptionsListCount();
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(activeBanksPrm);

        return parameters;
    }

    @Override
    public boolean canBePerformed() {
        String activeBanks = activeBanksPrm.getSelectedOption();
        // The base checks run first, and the selection must also be non-empty because perform()
        // forwards it as-is.
        return super.canBePerformed() && activeBanks.length() != 0;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        String activeBanks = activeBanksPrm.getSelectedOption();
        result = getCm18().setActiveBanks(activeBanks);
    }

    /**
     * Gets the result from this action.
     *
     * @return Result from this action.
     */
    public CM18Rsp getResult() {
        return result;
    }

    @Override
    public String getToolTip() {

        return TOOLTIP;
    }

    @Override
    public void displayResult(ConsoleOutput consoleOutput) {

        super.displayResult(consoleOutput);

        // Null means no reply was stored, so the not-received message is printed instead of the
        // reply code.
        if (result == null) {
            onResponseNotReceived(consoleOutput);
        }
        else {
            onResponseReceived(consoleOutput, result);
        }
    }
}
