/*
 * Device action with one Enable/Disable parameter that sends the selected label to the device.
 * getParameters wraps the same EnableDisableParameter in a new list on each call, so choices made
 * through that list reach perform, which passes the label to enableDevice and stores the response
 * for getResult.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneEnableModeRsp;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetEnableDisable extends Cs1OneAction {

    public static final String       NAME                  = "Set Enable/Disable";
    private EnableDisableParameter   enableDisableParameter = new EnableDisableParameter();

    private CS1oneEnableModeRsp result                = null;

    SetEnableDisable(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<DeviceActionParameter<?>>();
        parameters.add(enableDisableParameter);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // The parameter starts at Enable, so without a change the label sent is Enable; a choice
        // of index 1 sends Disable.
        String enableDisable = getEnableDisable();

        result = getCs1one().enableDevice(enableDisable);
    }

    public CS1oneEnableModeRsp getResult() {
        return result;
    }

    String getEnableDisable() {
        return enableDisableParameter.getEnableDisable();
    }
}
