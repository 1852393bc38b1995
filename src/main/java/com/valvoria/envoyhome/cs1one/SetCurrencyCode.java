/*
 * Device action with one parameter that sends a chosen currency code to the device. getParameters
 * returns a new list holding the same CurrencyCodeParameter instance each time, so values set
 * through it are what perform later reads via getEnableDisable. perform passes that code to
 * setCurrencyCode and stores the response for getResult.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetCurrencyCode extends Cs1OneAction {

    public static final String      NAME                   = "Set Currency Code";
    private CurrencyCodeParameter   currencyCodeParameter  = new CurrencyCodeParameter();

    private CS1oneCommonRsp result                 = null;

    SetCurrencyCode(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<DeviceActionParameter<?>>();
        parameters.add(currencyCodeParameter);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // Reads the parameter at call time, so the code sent is whatever the parameter held when
        // perform ran.
        CurrencyCode currencyCode = getEnableDisable();

        result = getCs1one().setCurrencyCode(currencyCode);
    }

    public CS1oneCommonRsp getResult() {
        return result;
    }

    CurrencyCode getEnableDisable() {
        return currencyCodeParameter.getCurrencyCode();
    }
}
