/*
 * Holds a map from configuration name to enabled flag. The Set Config action reads this map
 * directly and turns each entry into a device parameter.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.util.HashMap;
import java.util.Map;

public class SetConfigParameter implements DeviceActionParameter {
    private static final String NAME = "Set Config";
    private static final String INFO = "Enable/disable currency denominations";

    private Map<String, Boolean> config;

    public SetConfigParameter() {
        config = new HashMap<>();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getInformation() {
        return INFO;
    }

    public Map<String, Boolean> getConfig() {
        return config;
    }

    @Override
    public String getValue() {
        // Adds a comma before each flag, Y or N, without the names. For example, two entries, one
        // on and one off, may give ",Y,N", in the map's unspecified iteration order.
        String configStr = "";
        for (Map.Entry<String, Boolean> es : config.entrySet()) {
            String enable;
            if (es.getValue())
                enable = "Y";
            else
                enable = "N";
            configStr += ("," + enable);
        }
        return configStr;
    }

    @Override
    public void onValueChanged(Object updatedValue) {
    }

    @Override
    public void reset() {
        config.clear();
    }
}
