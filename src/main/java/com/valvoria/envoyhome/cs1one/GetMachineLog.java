/*
 * Parameterless device action that reads the machine log. getParameters returns null, not an empty
 * list, and hasParameters reports false; perform stores the result of readMachineLog for
 * getResult, which is null until that call first returns, and an exception leaves the earlier
 * result untouched.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

public class GetMachineLog extends Cs1OneAction {

    public static final String      NAME   = "Get Machine Log";
    private CS1oneCommonRsp result = null;

    GetMachineLog(ICS1oneDevice cs1one) {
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

        result = getCs1one().readMachineLog();
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }
}
