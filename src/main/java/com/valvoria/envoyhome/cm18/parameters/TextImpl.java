/*
 * A named free-text parameter with caller-given information text that reports a maximum length of
 * 1000.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class TextImpl implements TextDeviceActionParameter {
    private String name;
    private String info;
    /**
     * Null until the first non-null update or reset, so getValue can return null before then.
     */
    private String command;

    public TextImpl(String name, String info) {
        this.name = name;
        this.info = info;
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
        return info;
    }

    @Override
    public String getValue() {
        return command;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        // Null updates are ignored; reset sets the empty string.
        if (updatedValue != null) {
            command = updatedValue;
        }
    }

    @Override
    public void reset() {
        command = "";
    }
}
