package com.valvoria.envoyhome.models;

/**
 * Used to represent a {@link com.valvoria.envoyhome.models.DeviceActionParameter} in which multiple bytes values must be set.
 */
public interface ByteArrayDeviceActionParameter extends ArrayDeviceActionParameter<Byte> {}
