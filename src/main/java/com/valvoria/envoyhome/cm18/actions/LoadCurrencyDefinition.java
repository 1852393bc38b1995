package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18LoadCurrencyDefinitionRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.CurrencyDefinitionParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * The "load currency definition" command.
 */
public class LoadCurrencyDefinition extends Cm18Action {

    /**
     * The name of this action (used in UI).
     */
    public static final String NAME = "Load CDF";

    /** Parameter with name "File Path". Value will be a string containing the path to a cdf file. */
    private CurrencyDefinitionParameter currencyDefinitionParameter;

    /**
     * Holds null until perform succeeds.
     */
    private CM18LoadCurrencyDefinitionRsp result;

    /***
     * Constructs a LoadCurrencyDefinition.
     *
     * @param cm18 The connected CM18.
     */
    public LoadCurrencyDefinition(ICM18Device cm18) {
        super(cm18, NAME);
        // "File Path" is the parameter's display name in the UI.
        currencyDefinitionParameter = new CurrencyDefinitionParameter("File Path");
    }


    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        // A new list is built on each call, so callers cannot change the parameter set.
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(currencyDefinitionParameter);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // The path string is passed on as entered. Any problem with the file shows up as an
        // exception or a failure reply from the device call.
        String filePath = currencyDefinitionParameter.getValue();
        result = getCm18().loadCurrencyDefinition(filePath);
    }

    /***
     * Gets the result of the action.
     *
     * @return The result of the action.
     */
    public CM18LoadCurrencyDefinitionRsp getResult() {

        return result;
    }
}
