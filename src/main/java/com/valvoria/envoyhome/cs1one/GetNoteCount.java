package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneGetNoteCountRsp;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Parameterless device action that asks the device for its note count via getNoteCount and stores
 * the response for getResult. getParameters gives null instead of a list, matching hasParameters
 * being false, and getResult returns null until perform has completed without an exception.
 */
public class GetNoteCount extends Cs1OneAction {

    public static final String        NAME   = "Get Note Count";
    private CS1oneGetNoteCountRsp result = null;

    GetNoteCount(ICS1oneDevice cs1one) {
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

        result = getCs1one().getNoteCount();
    }

    public CS1oneGetNoteCountRsp getResult() {
        return result;
    }
}
