/*
 * Builds a CDU device from its configuration, and only RS232 configurations produce one. A null or
 * other configuration type yields null. Each device gets a new serial link on the configured port
 * and a new state under its registered name, and the configured device type selects the subclass.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.cdu.communication.CduSerialLink;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.devices.DeviceFactory;

public class GenmegaCduFactory implements DeviceFactory<CduDevice>{

	CduDevice createDevice(String registeredName, RS232DeviceInformation deviceInformation) {

		CduDevice device = null;

		// A null configuration skips construction, so the method returns null instead of throwing.
		if (deviceInformation != null) {

			CommLink communicationLink = new CduSerialLink(deviceInformation.getSerialPort());
			CduDeviceState deviceState = new CduDeviceState(registeredName);

			if (deviceInformation.getDeviceType() == DeviceType.SCDU) {
				device = new ScduDevice(registeredName, communicationLink, deviceState);
			}
			else { //assume HCDU
				device = new HcduDevice(registeredName, communicationLink, deviceState);
			}
		}

		return device;
	}

	@Override
	public CduDevice createDevice(String registeredName, DeviceInformation deviceInformation) {
		CduDevice device = null;

		// instanceof is false for null, so a null configuration also returns null here.
		if (deviceInformation instanceof RS232DeviceInformation) {
			device = createDevice(registeredName, (RS232DeviceInformation)deviceInformation);
		}

		return device;
	}
}
