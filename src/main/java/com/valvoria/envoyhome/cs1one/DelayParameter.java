/*
 * Holds a whole-number delay in minutes for a device action, with a fixed label and hint text, and
 * resets the value to 0.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

public class DelayParameter implements IntegerDeviceActionParameter {

    /**
     * Starts at 0 through the Java default, the same value reset restores.
     */
    private int timeout;

    @Override
    public String getName() {
        return "Delay (in minutes)";
    }

    @Override
    public String getInformation() {
        return "Valid values are between 0 and 30.";
    }

    @Override
    public Integer getValue() {
        return timeout;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // Unboxes the argument, so a null value throws NullPointerException instead of being
        // stored.
        timeout = updatedValue;
    }

    @Override
    public void reset() {
        timeout = 0;
    }
}
