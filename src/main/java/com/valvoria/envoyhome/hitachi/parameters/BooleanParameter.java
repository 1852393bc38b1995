/*
 * Holds a named true/false action parameter together with its help text. The value is set by the
 * constructor and replaced through onValueChanged, which then notifies the change listener if one
 * is registered. Reset sets the value back to false.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.BooleanDeviceActionParameter;

public class BooleanParameter implements BooleanDeviceActionParameter {

    private String name;
    private boolean value;
    private DeviceActionParameterChangedListener deviceActionParameterChangedListener;
    private String info = "";

    public BooleanParameter(String name, boolean value, String info) {
        this.name = name;
        this.value = value;
        this.info = info;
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
    public Boolean getValue() {
        return value;
    }

    @Override
    public void onValueChanged(Boolean updatedValue) {
        // A null update is ignored completely, so the value stays the same and no notification is
        // sent.
        if (updatedValue != null){
            value = updatedValue;
            // The listener is optional, and it fires only after the new value is stored, so it
            // reads the updated value.
            if (deviceActionParameterChangedListener != null){
                deviceActionParameterChangedListener.onDeviceActionParameterChanged();
            }
        }
    }

    @Override
    public void setChangedListener(DeviceActionParameterChangedListener deviceActionParameterChangedListener) {
        this.deviceActionParameterChangedListener = deviceActionParameterChangedListener;
    }

    @Override
    public void reset() {
        // Reset does not notify the change listener.
        this.value = false;
    }
}
