package com.valvoria.envoyhome.models;

/**
 * Used to represent String parameters for device actions
 */
public interface TextDeviceActionParameter extends DeviceActionParameter<String> {

    /**
     * Longest string accepted, as a long.
     */
    long getMaximumLength();
}
