package com.valvoria.envoyhome.models;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoyhome.listeners.DeviceActionChangedListener;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Encapsulates a performable function on a device
 */
public interface DeviceAction {
    String getName();

    boolean hasParameters();

    List<DeviceActionParameter<?>> getParameters();

    /**
     * Actions that never change may keep this no-op and ignore the listener.
     */
    default void setChangedListener(DeviceActionChangedListener changedListener) {
        // Default blank implementation in case an action will not change over time
    }

    /**
     * Defaults to true; override to lock parameter editing for actions that need it.
     */
    default boolean canSetParameters() {
        return true;
    }

    /** Checks whether the action can be performed in its current state
     * @return true only if the action can be performed in its current state
     */
    boolean canBePerformed();

    /**
     * Remote and command failures are thrown to the caller rather than handled here.
     */
    void perform() throws RemoteException, APICommandException;

    /**
     * Text shown as the action's tooltip in the GUI.
     */
    String getToolTip();
}
