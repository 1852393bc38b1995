/*
 * Device class for the OM61 unit that inherits all of its behaviour from Cm18B and changes only
 * the device type it reports. Each constructor forwards unchanged to the matching Cm18B
 * constructor for network, USB or RS232 connection details.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;

public class Om61 extends Cm18B {
	public Om61(String registeredName, NetworkDeviceInformation networkDeviceInformation) {
		super(registeredName, networkDeviceInformation);
	}

	public Om61(String registeredName, USBDeviceInformation usbDeviceInformation, IUSBDevice usbDevice) {
		super(registeredName, usbDeviceInformation, usbDevice);
	}

	public Om61(String registeredName, RS232DeviceInformation rs232DeviceInformation) {
		super(registeredName, rs232DeviceInformation);
	}

	/**
	 * This override is the only difference from Cm18B; callers see the device type as OM61.
	 */
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.OM61;
	}
}
