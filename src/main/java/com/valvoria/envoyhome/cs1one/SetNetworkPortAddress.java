/*
 * Sets a CS1one device's LAN IP address from one user-entered address. Callers fill the parameter
 * returned by getParameters, then call perform, which passes its value to lanIP and keeps the
 * reply for getResult.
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

public class SetNetworkPortAddress extends Cs1OneAction {
    public static final String NAME = "Set Network Port Address";
    private NetworkAddressParameter networkAddressParameter = new NetworkAddressParameter("Lan IP");
    private CS1oneCommonRsp result;

    SetNetworkPortAddress(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(networkAddressParameter);
        return parameters;
    }


    @Override
    public void perform() throws RemoteException, APICommandException {
        // result is only assigned when lanIP returns, so it stays null before the first success
        // and keeps the old reply if the call throws.
        result = getCs1one().lanIP(new CS1oneIPPrm(networkAddressParameter.getValue(), true));
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }
}
