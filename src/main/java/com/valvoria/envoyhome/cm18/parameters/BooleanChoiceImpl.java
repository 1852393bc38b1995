/*
 * A named on/off parameter that keeps its flag and tells an optional listener whenever a non-null
 * new value is applied.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.BooleanDeviceActionParameter;

public class BooleanChoiceImpl implements BooleanDeviceActionParameter {
    private static final String INFO = "Check enabled uncheck disabled";

    private String name;
    private boolean value;

    /**
     * Stays null until setChangedListener is called; after that, updates notify it.
     */
    private DeviceActionParameterChangedListener changedListener;


    public BooleanChoiceImpl(String name, boolean value) {
        this.name = name;
        this.value = value;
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
    public Boolean getValue() {
        return value;
    }

    @Override
    public void onValueChanged(Boolean updatedValue) {
        // A null update is ignored and does not notify the listener.
        if(updatedValue != null){
            value = updatedValue;
            if(changedListener != null){
                changedListener.onDeviceActionParameterChanged();
            }
        }
    }

    @Override
    public void setChangedListener(DeviceActionParameterChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public void reset() {
        // Always resets to false, whatever value the constructor was given, and does not notify
        // the listener.
        value = false;
    }
}
