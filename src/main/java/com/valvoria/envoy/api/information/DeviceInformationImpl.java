/*
 * Stores the device type shared by all device descriptions, while subclasses name their link kind
 * via getCommunicatorType. The copy constructor takes the type from any DeviceInformation,
 * registration requests included.
 */
package com.valvoria.envoy.api.information;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APIObject;

public abstract class DeviceInformationImpl extends APIObject implements DeviceInformation {

	private DeviceType deviceType;

	public DeviceInformationImpl(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public DeviceInformationImpl(DeviceInformation deviceInformation) {
		this.deviceType = deviceInformation.getDeviceType();
	}

	public abstract String getCommunicatorType();

	@Override
	public DeviceType getDeviceType() {
		return deviceType;
	}


}
