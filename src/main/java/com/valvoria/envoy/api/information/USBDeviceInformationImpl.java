/*
 * Mutable USB device description with three locating values. The copy constructor reads type,
 * serial number, device node and detachment identifier from any USBDeviceInformation, such as a
 * USBDeviceRegistrationRequest, and the setters can change each value afterwards.
 */
package com.valvoria.envoy.api.information;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class USBDeviceInformationImpl extends DeviceInformationImpl implements USBDeviceInformation {

	private String serialNumber;
	private String deviceNode;
	private int detachmentIdentifier;

	public USBDeviceInformationImpl(DeviceType deviceType) {
		super(deviceType);

		this.serialNumber = null;
		this.deviceNode = null;
		this.detachmentIdentifier = 0;
	}

	public USBDeviceInformationImpl(USBDeviceInformation usbDeviceInformation) {
		super(usbDeviceInformation);

		this.serialNumber = usbDeviceInformation.getSerialNumber();
		this.deviceNode = usbDeviceInformation.getDeviceNode();
		this.detachmentIdentifier = usbDeviceInformation.getDetachmentIdentifier();
	}

	/**
	 * Fixed value, independent of the device type.
	 */
	@Override
	public String getCommunicatorType() {
		return "USB20";
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public String getDeviceNode() {
		return deviceNode;
	}

	@Override
	public int getDetachmentIdentifier() {
		return detachmentIdentifier;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDeviceNode(String deviceNode) {
		this.deviceNode = deviceNode;
	}

	public void setDetachmentIdentifier(int detachmentIdentifier) {
		this.detachmentIdentifier = detachmentIdentifier;
	}

}
