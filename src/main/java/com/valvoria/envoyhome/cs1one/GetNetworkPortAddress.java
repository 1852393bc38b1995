/*
 * Device action without parameters that calls lanIP on the device from getCs1one and keeps the
 * response for getResult. getParameters returns null and hasParameters false, and getResult stays
 * null until perform returns normally.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneIPPrm;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

public class GetNetworkPortAddress extends Cs1OneAction {

    public static final String      NAME   = "Get Network Port Address";
    private CS1oneCommonRsp result = null;

    GetNetworkPortAddress(ICS1oneDevice cs1one) {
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

        result = getCs1one().lanIP(new CS1oneIPPrm("0.0.0.0", false));
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }
}
