package com.valvoria.envoyhome.models;

/**
 * Used to represent boolean parameters for device actions
 */
public interface BooleanDeviceActionParameter extends DeviceActionParameter<Boolean> {}
