/*
 * Parameterless device action that calls reboot on the device from getCs1one and keeps the
 * returned reply code for getResult; hasParameters is false and getParameters returns null.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

public class Reboot extends Cs1OneAction {

    public static final String         NAME   = "Reboot";
    private CS1oneReplyCodes result = null;

    Reboot(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return false;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        return null;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // Assigned only if reboot returns, so an exception leaves the earlier reply, or null, in
        // place.
        result = getCs1one().reboot();
    }

    public CS1oneReplyCodes getResult() {
        return result;
    }
}
