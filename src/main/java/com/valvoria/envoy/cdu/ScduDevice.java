/*
 * A CDU device that reports its type as SCDU, which the factory picks when the configuration names
 * that type; all command handling is inherited from CduDevice.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.commlink.CommLink;

public class ScduDevice extends CduDevice {

	public ScduDevice(String registeredName) {
		super(registeredName);
	}

	public ScduDevice(String deviceName, CommLink communicationLink, CduDeviceState deviceState) {
		super(deviceName, communicationLink, deviceState);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.SCDU;
	}
}
