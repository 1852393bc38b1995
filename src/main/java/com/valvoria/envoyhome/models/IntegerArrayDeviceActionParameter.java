package com.valvoria.envoyhome.models;

/**
 * Used to represent a {@link com.valvoria.envoyhome.models.DeviceActionParameter} in which multiple numbers must be set.
 */
public interface IntegerArrayDeviceActionParameter extends ArrayDeviceActionParameter<Integer> {}
