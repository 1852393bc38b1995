/*
 * Sends a delay value from a single delay parameter to the device's safeOpenDelay command. perform
 * reads the value through getDelay and stores the device's reply, which getResult returns.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetOpenSafeDelay extends Cs1OneAction {
    public static final String NAME = "Set Open Safe Delay";

    /**
     * The same instance goes into every getParameters list and is read by getDelay, so the value
     * the user enters is the one perform sends.
     */
    private DelayParameter delayParameter = new DelayParameter();

    private CS1oneCommonRsp result;


    SetOpenSafeDelay(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(delayParameter);
        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        result = getCs1one().safeOpenDelay(getDelay());
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }

    int getDelay() {
        return delayParameter.getValue();
    }
}
