package com.valvoria.envoyhome.models;

/** Base interface for parameters whose value is an array
 */
public interface ArrayDeviceActionParameter<T> extends DeviceActionParameter<T[]> {

    /**
     * Number of elements the array value is expected to hold.
     */
    int getElementCount();
}
