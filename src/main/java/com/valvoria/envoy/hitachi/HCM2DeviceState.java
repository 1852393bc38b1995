/*
 * Adds nothing to DeviceState and passes the registered name to its constructor.
 */
package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.service.devices.DeviceState;

public class HCM2DeviceState extends DeviceState {

    public HCM2DeviceState(String registeredName) {
        super(registeredName);
    }
}
