package com.valvoria.envoyhome.models;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;

/**
 * Base interface for a parameter that defines possible/valid values for a device API command.
 * An implementation takes a Java based value (getValue) and converts it to an appropriate form
 * for passing into the command's API.
 * Implementing classes should not contain API-specific classes/logic other than to convert a value
 * based on a change in a parent (e.g. changing disk sizes or changing the structure of a "File" parameter).
 *
 * @see com.valvoria.envoyhome.models.BooleanDeviceActionParameter
 * @see DecimalDeviceActionParameter
 * @see com.valvoria.envoyhome.models.IntegerDeviceActionParameter
 * @see com.valvoria.envoyhome.models.MultipleChoiceDeviceActionParameter
 * @see ByteArrayDeviceActionParameter
 * @see FileBrowserParameter
 * @param <T> Type of the parameter's value
 */
public interface DeviceActionParameter<T> {

    /**
     * @return Parameter name to be displayed in the GUI
     */
    String getName();

    /**
     * @return Information regarding the parameter usage to be displayed in the GUI
     */
    String getInformation();

    /**
     * @return The appropriately formatted value to pass into the device API command
     */
    T getValue();

    /**
     * Called with the new value from the GUI; implementations convert it into the form getValue
     * returns.
     */
    void onValueChanged(T value);

    /**
     * Restores the parameter to its initial value.
     */
    void reset();

    /**
     * Parameters whose changes can affect an action's canBePerformed should override this and
     * notify the listener.
     */
    default void setChangedListener(DeviceActionParameterChangedListener changedListener) {
        // Default blank implementation in case a parameter will not change over time
    }
}
