/*
 * A text parameter for a password that reports a maximum length of six. Its name is an optional
 * prefix joined to the word Password, and it notifies an optional listener on each non-null
 * update.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class PasswordParameter implements TextDeviceActionParameter {
    private static final int PASSWORD_LENGTH = 6;

    private String name;
    private String password;
    private DeviceActionParameterChangedListener changedListener;

    public PasswordParameter(String parameterNamePrefix) {
        // A null or empty prefix both give the bare name Password; "Admin " gives "Admin
        // Password".
        String prefix = parameterNamePrefix != null && parameterNamePrefix.length() != 0 ? parameterNamePrefix : "";

        name = String.format("%s%s", prefix, "Password");
        reset();
    }

    @Override
    public long getMaximumLength() {
        return PASSWORD_LENGTH;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInformation() {
        return "The password must contain six digits.";
    }

    @Override
    public String getValue() {
        return password;
    }

    @Override
    public void setChangedListener(DeviceActionParameterChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        if (updatedValue != null) {
            // Stores any non-null text as given; the length and digit rules are not applied here.
            password = updatedValue;
            if(changedListener != null){
                changedListener.onDeviceActionParameterChanged();
            }
        }
    }

    @Override
    public void reset() {
        // Construction and reset both put a fixed six-digit default in place, without notifying
        // the listener.
        password = "123456";
    }
}
