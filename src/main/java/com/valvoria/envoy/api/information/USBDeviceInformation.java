/*
 * Adds the serial number, device node and detachment identifier locating a USB device.
 */
package com.valvoria.envoy.api.information;

public interface USBDeviceInformation extends DeviceInformation {

	public String getSerialNumber();

	public String getDeviceNode();

	public int getDetachmentIdentifier();

}
