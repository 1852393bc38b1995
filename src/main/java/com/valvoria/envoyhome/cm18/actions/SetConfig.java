/*
 * Sends the device a set of configuration switches. The user edits a map of config names to on/off
 * flags held in one SetConfigParameter. perform turns each entry into a SetConfigPrm with a Y or N
 * flag and sends the whole list in a single setConfig call. The device response is kept for later
 * reading through getResult.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18MessageRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18.SetConfigPrm;
import com.valvoria.envoyhome.cm18.parameters.SetConfigParameter;
import com.valvoria.envoyhome.cm18.parameters.TextImpl;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SetConfig extends Cm18SessionAction {

    public static final String NAME = "Set Config";
    private static final String TOOLTIP = "Get Cash Data must be executed first.";

    /**
     * Only an initial list capacity; lists built with it still grow past ten entries.
     */
    private static final int PARAMETER_COUNT = 10;

    private LinkedHashMap<Integer, TextImpl> textImplMap = new LinkedHashMap<>(PARAMETER_COUNT);

    /**
     * Null until perform has returned a response.
     */
    private CM18MessageRsp result;
    private SetConfigParameter setConfigParam;

    public SetConfig(ICM18Device cm18) {
        super(cm18, NAME);
        setConfigParam = new SetConfigParameter();
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public boolean canSetParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(setConfigParam);
        return parameters;
    }

    @Override
    public boolean canBePerformed() {
        return true;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        List<SetConfigPrm> setConfigPrms = new ArrayList<>(PARAMETER_COUNT);
        SetConfigParameter scp = getSetConfigParam();
        // The list order follows this map's iteration order, and an empty map sends an empty list.
        Map<String, Boolean> scpMap = scp.getConfig();
        for (Map.Entry<String, Boolean> es : scpMap.entrySet()) {
            String config = es.getKey();
            char enable;
            if (es.getValue())
                enable = 'Y';
            else
                enable = 'N';
            setConfigPrms.add(new SetConfigPrm(config, enable));
        }
        result = getCm18().setConfig(setConfigPrms);
    }


    public CM18MessageRsp getResult() {
        return result;
    }

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }

    public SetConfigParameter getSetConfigParam() {
        return setConfigParam;
    }
}
