/*
 * Builds Om61 devices, choosing the constructor by the runtime type of the DeviceInformation
 * given. For USB details it first fetches the device handle from the UsbManager by serial number
 * and passes it along.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;

public class Om61Factory implements DeviceFactory<Om61> {
	private UsbManager usbManager;
	
	public Om61Factory(UsbManager usbManager) {
		this.usbManager = usbManager;
	}
	
	@Override
	public Om61 createDevice(String registeredName, DeviceInformation deviceInformation) {
		// Stays null when the information is none of the three handled types, including a null
		// argument, because instanceof is false for null.
		Om61 device = null;
		
		if (deviceInformation instanceof RS232DeviceInformation) {
			device = new Om61(registeredName, (RS232DeviceInformation) deviceInformation);
		} else if (deviceInformation instanceof USBDeviceInformation) {
			USBDeviceInformation usbDeviceInformation = (USBDeviceInformation) deviceInformation;
			// This is the only branch that uses the UsbManager held since construction.
			IUSBDevice usbDevice = usbManager.getDevice(usbDeviceInformation.getSerialNumber());
			device = new Om61(registeredName, usbDeviceInformation, usbDevice);
		} else if (deviceInformation instanceof NetworkDeviceInformation) {
			device = new Om61(registeredName, (NetworkDeviceInformation) deviceInformation);
		}
		
		return device;
	}
}
