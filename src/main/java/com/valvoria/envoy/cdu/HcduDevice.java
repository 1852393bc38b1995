/*
 * A CDU device that reports its type as HCDU and inherits all command handling from CduDevice; the
 * factory builds it for any RS232 configuration whose type is not SCDU.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.commlink.CommLink;

public class HcduDevice extends CduDevice {

	public HcduDevice(String registeredName) {
		super(registeredName);
	}

	public HcduDevice(String deviceName, CommLink communicationLink, CduDeviceState deviceState) {
		super(deviceName, communicationLink, deviceState);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HCDU;
	}
}
