/*
 * Holds a named integer action parameter together with its help text. The value comes from the
 * constructor and is replaced through onValueChanged, which then notifies an optional change
 * listener. Reset sets the value to 0.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

public class IntParameter implements IntegerDeviceActionParameter {

    private String name;
    private String info;
    /**
     * Stored boxed but never null, because the constructor takes an int, reset assigns 0 and null
     * updates are rejected.
     */
    private Integer value;
    private DeviceActionParameterChangedListener deviceActionParameterChangedListener;

    public IntParameter(String name, String info, int value){
        this.name = name;
        this.info = info;
        this.value = value;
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
    public Integer getValue() {
        return value;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // A null update leaves the value unchanged and sends no notification.
        if (updatedValue != null){
            value = updatedValue;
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
        value = 0;
    }
}
