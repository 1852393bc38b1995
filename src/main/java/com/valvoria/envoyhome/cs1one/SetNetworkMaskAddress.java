/*
 * Device action with one address parameter, labelled Mask IP, that writes a network mask to the
 * device. Callers edit the parameter through the list from getParameters, which holds the same
 * instance on every call. perform then wraps its current text in a CS1oneIPPrm with the flag true,
 * calls maskIP and keeps the response for getResult.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneIPPrm;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetNetworkMaskAddress extends Cs1OneAction {

    public static final String           NAME                    = "Set Network Mask Address";

    private NetworkAddressParameter networkAddressParameter = new NetworkAddressParameter("Mask IP");

    private CS1oneCommonRsp     result                  = null;

    SetNetworkMaskAddress(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<DeviceActionParameter<?>>();
        parameters.add(networkAddressParameter);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        result = getCs1one().maskIP(new CS1oneIPPrm(networkAddressParameter.getValue(), true));
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }
}
