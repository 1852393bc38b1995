/*
 * Sets a CS1one timeout from one integer parameter. perform reads the value, formats it as a
 * decimal string inside CS1oneSetTimeoutPrm and sends it through setTimeout, keeping the reply for
 * getResult.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneSetTimeoutPrm;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetTimeout extends Cs1OneAction {
    public static final String NAME = "Set Timeout";

    private TimeoutParameter timeoutParameter = new TimeoutParameter();

    private CS1oneCommonRsp result;

    SetTimeout(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(timeoutParameter);
        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        int timeout = getTimeout();
        // The device parameter takes text, so the int is converted with Integer.toString. For
        // example, 30 becomes "30", and a negative value keeps its minus sign.
        CS1oneSetTimeoutPrm parameters = new CS1oneSetTimeoutPrm(Integer.toString(timeout));
        result = getCs1one().setTimeout(parameters);
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }

    int getTimeout() {
        // Unboxes the Integer from TimeoutParameter, which starts at 0 and returns to 0 on reset.
        return timeoutParameter.getValue();
    }
}
