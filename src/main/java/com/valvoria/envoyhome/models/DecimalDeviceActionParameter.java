package com.valvoria.envoyhome.models;

/**
 * Used to represent numeric ({@link Double}) parameters for device actions
 */
public interface DecimalDeviceActionParameter extends DeviceActionParameter<Double> {}
