/*
 * A free-text command parameter that reports a maximum length of 1000 and starts with a preset
 * command string.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class InjectCommandParameter implements TextDeviceActionParameter {
    private String name;
    private String command;

    public InjectCommandParameter() {
        name = "Command";
        // The preset exists only from construction; reset leaves an empty command instead.
        command = "T,1,0,10";
    }

    @Override
    public long getMaximumLength() {
        return 1000;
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
        // Null is ignored, so the command is never null.
        if (updatedValue != null) {
            command = updatedValue;
        }
    }

    @Override
    public void reset() {
        command = "";
    }
}
