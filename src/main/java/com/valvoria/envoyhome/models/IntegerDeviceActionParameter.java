package com.valvoria.envoyhome.models;

/**
 * Used to represent numeric ({@link Integer}) parameters for device actions
 */
public interface IntegerDeviceActionParameter extends DeviceActionParameter<Integer> {}
