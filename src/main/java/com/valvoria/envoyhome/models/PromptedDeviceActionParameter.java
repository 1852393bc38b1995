package com.valvoria.envoyhome.models;

import java.util.List;

/**
 * Used to represent a {@link com.valvoria.envoyhome.models.DeviceActionParameter}
 * where the value being set must come from a selectable list
 * All subInterfaces are 'linked', from which a selection of the String value pulls the
 * actual <T> parameter value
 *
 * @param <T> Type for the device API command's required parameter
 */
public interface PromptedDeviceActionParameter<T> extends DeviceActionParameter<T> {

    /**
     * Display strings offered for selection, linked to the underlying values.
     */
    List<String> getPromptNames();

    /**
     * Position in getPromptNames of the current selection.
     */
    int getSelectedPromptNameIndex();

    /**
     * Selecting a prompt by index determines the parameter's value.
     */
    void setSelectedPromptNameIndex(int i);
}
