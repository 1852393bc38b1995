/*
 * Text parameter with a caller-supplied label and a hint about five-digit passwords, holding the
 * entered text and setting it to an empty string on construction and on reset.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class PasswordParameter implements TextDeviceActionParameter {

    private static final String PARAMETER_HINT = "Valid passwords contain five digits.";

    private String      parameterName;
    private String      password;

    PasswordParameter(String parameterName) {
        this.parameterName = parameterName;
        reset();
    }

    @Override
    public long getMaximumLength() {
        return 0;
    }

    @Override
    public String getName() {
        return parameterName;
    }

    @Override
    public String getInformation() {
        return PARAMETER_HINT;
    }

    @Override
    public String getValue() {
        return password;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        password = updatedValue;
    }

    @Override
    public void reset() {
        // Empty string rather than null, so getValue returns a non-null value until onValueChanged
        // stores one.
        password = "";
    }
}
