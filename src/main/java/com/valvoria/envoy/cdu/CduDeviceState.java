/*
 * Device state for CDU devices, adding nothing to DeviceState beyond taking the registered name.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.service.devices.DeviceState;

public class CduDeviceState extends DeviceState {
	
	public CduDeviceState(String registeredName) {
		super(registeredName);
	}
}
