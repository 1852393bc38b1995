/*
 * Free-text parameter that holds a raw command string of up to 2500 characters. It starts preset
 * to a sequence of space-separated two-digit groups.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class InjectParameter implements TextDeviceActionParameter {

    private String name = "Inject Command";
    private String command = "00 12 00 10 00 01 00 00 00 08 00 01 00 04 03 05 03 0B";

    @Override
    public long getMaximumLength() {
        return 2500L;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInformation() {
        return "String representing an arbitrary command";
    }

    @Override
    public String getValue() {
        return command;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        // Null updates are ignored, and the text is not validated here.
        if (updatedValue != null){
            command = updatedValue;
        }
    }

    @Override
    public void reset() {
        // Reset empties the command instead of restoring the preset sequence, so the preset exists
        // only until the first reset.
        command = "";
    }
}
