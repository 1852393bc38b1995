/*
 * Parameterless device action that calls startWelding on the device from getCs1one and keeps the
 * returned reply code for getResult; getParameters returns null and hasParameters false.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

public class SealBag extends Cs1OneAction {

    public static final String         NAME   = "Seal Bag";
    private CS1oneReplyCodes result = null;

    SealBag(ICS1oneDevice cs1one) {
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

        // Assigned only when startWelding returns, so an exception leaves the earlier reply, or
        // null, in place.
        result = getCs1one().startWelding();
    }

    public CS1oneReplyCodes getResult() {
        return result;
    }
}
