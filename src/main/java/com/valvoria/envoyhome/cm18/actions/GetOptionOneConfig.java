package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * The "get option one config" command.
 */
public class GetOptionOneConfig extends Cm18SessionAction {

    /**
     * The name of this action (used in UI).
     */
    public static final String NAME = "Get Option One Config";

    /*
     * Instruction to the user about needing to open a session first.
     */
    private static final String TOOLTIP = "A session must be opened first.";

    /**
     * Holds null until perform succeeds.
     */
    private CM18OptionOneConfigResponse result;

    /**
     * Creates an action.
     *
     * @param cm18 The connected CM18.
     */
    public GetOptionOneConfig(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // Because this is a session action, it is expected to need an open session; the reply
        // replaces any earlier one.
        result = getCm18().getOptionOneConfig();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18OptionOneConfigResponse getResult() {
        return result;
    }

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }
}
