/*
 * Named free-text parameter limited to 4 characters. Null updates are ignored, and reset stores an
 * empty string.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class TextImpl implements TextDeviceActionParameter {

    private String name;
    private String info;
    /**
     * Stays null until the first non-null update or reset, so getValue can return null before
     * then.
     */
    private String command;

    public TextImpl(String name, String info){
        this.name = name;
        this.info = info;
    }

    @Override
    public long getMaximumLength() {
        return 4;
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
        if (updatedValue != null){
            command = updatedValue;
        }
    }

    @Override
    public void reset() {
        command = "";
    }
}
