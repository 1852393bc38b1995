/*
 * Holds an integer timeout in seconds entered by the user; it starts at 0 and reset sets it back
 * to 0.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

public class TimeoutParameter implements IntegerDeviceActionParameter {

    private int timeout;

    @Override
    public String getName() {
        return "Timeout (in seconds)";
    }

    @Override
    public String getInformation() {
        return "Valid values are between 0 and 999.";
    }

    @Override
    public Integer getValue() {
        return timeout;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // Unboxes the update, so a null value throws NullPointerException; any int is stored as
        // given.
        this.timeout = updatedValue;
    }

    @Override
    public void reset() {
        timeout = 0;
    }
}
