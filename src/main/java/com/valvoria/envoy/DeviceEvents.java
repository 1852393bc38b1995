package com.valvoria.envoy;

/**
 * Device level events published by a device state to its listener (the device's RMI server or a
 * client); device families extend it with their own events.
 */
public interface DeviceEvents {

    /**
     * Called when the connection to the device is lost.
     */
    void onConnectionLost();
}
