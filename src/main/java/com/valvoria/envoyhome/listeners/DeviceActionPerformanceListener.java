package com.valvoria.envoyhome.listeners;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoyhome.IDeviceAction;

import java.rmi.RemoteException;

/**
 * Interface to be implemented by any class requiring updates on the performance of its device actions.
 */
public interface DeviceActionPerformanceListener {

    /**
     * Overload taking the action itself rather than its key; the return value is not documented
     * here.
     */
    boolean onCompletion(IDeviceAction action);

    /**
     * Handles the results of a device action's performance
     * @param deviceActionKey Unique identifier for the device action
     * @param isSuccessful The "success" flag of the performance
     * @return Indicates whether the listener wishes to remove itself from consideration.
     */
    boolean onCompletion(String deviceActionKey, boolean isSuccessful);

    /**
     * Reports a remote-call failure during performance, keyed by the action's identifier.
     */
    void onRemoteException(String deviceActionKey, RemoteException exception);

    /**
     * Reports a command failure returned by the device API, keyed by the action's identifier.
     */
    void onAPICommandException(String deviceActionKey, APICommandException exception);
}
