package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.BooleanDeviceActionParameter;

/**
 * A named enable/disable flag that starts false and resets to false.
 */
public class EnableParameter implements BooleanDeviceActionParameter {
    private static final String INFO = "Enable or Disable";

    private String name;
    /**
     * Boxed, so it can hold null after an update.
     */
    private Boolean enable;

    public EnableParameter(String parameterName) {
        name = parameterName;
        reset();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInformation() {
        return INFO;
    }

    @Override
    public void onValueChanged(Boolean updatedValue) {
        // A null update is not filtered out, so getValue may then return null; no listener is told
        // of changes.
        if (updatedValue != enable) {
            enable = updatedValue;
        }
    }

    @Override
    public Boolean getValue() {
        return enable;
    }

    @Override
    public void reset() {
        enable = false;
    }
}
