package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * The "read date time" command.
 */
public class ReadDateTime extends Cm18SessionAction {

    /**
     * The name of this action (used in UI).
     */
    public static final String NAME = "Read Date Time";

    /*
     * Tool tip for this action (empty).
     */
    private static final String TOOLTIP = "";

    /**
     * Holds null until perform succeeds.
     */
    private DateTimeRsp result;

    /**
     * Constructs the action.
     *
     * @param cm18 The connected CM18.
     */
    public ReadDateTime(ICM18Device cm18) {
        super(cm18, NAME);
    }


    @Override
    public boolean hasParameters() {
        // This action takes no parameters, so these overrides report none and return an empty
        // list.
        return false;
    }

    @Override
    public boolean canSetParameters() {
        return false;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        return new LinkedList<>();
    }

    /**
     * Always enabled, even though the tooltip is empty; any session requirement of the base class
     * is bypassed here.
     */
    @Override
    public boolean canBePerformed() {

        return true;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // Replaces any earlier result. If the call throws, the previous reply is kept.
        result = getCm18().readDateTime();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public DateTimeRsp getResult() {
        return result;
    }


    @Override
    public String getToolTip() {
        return TOOLTIP;
    }
}
