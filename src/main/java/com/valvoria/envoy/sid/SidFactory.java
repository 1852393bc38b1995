package com.valvoria.envoy.sid;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.devices.DeviceFactory;

/**
 * Class to create a {@link SidDeposit} devices
 */
public class SidFactory implements DeviceFactory<SidDeposit>
{
	/**
	 * Provides the USB link used for each created device.
	 */
	private UsbManager usbManager;

	/**
	 * Constructor
	 * 
	 * @param usbManager to be used by this factory.
	 */
	public SidFactory(UsbManager usbManager)
	{
		this.usbManager = usbManager;
	}

	/**
	 * Create and initializes the Sid device.
	 * 
	 * @param registeredName of the device passed by an argument.
	 * @param deviceInformation of the device passed by an argument to be created.
	 * 
	 * @return the {@link SidDeposit} created by the usbManager with the information provided.
	 */
	SidDeposit createDevice(String registeredName, USBDeviceInformation deviceInformation)
	{
		// Stays null when the information is null or no USB link matches, so callers must check
		// the result.
		SidDeposit device = null;
		if (deviceInformation != null)
		{
			DeviceType deviceType = deviceInformation.getDeviceType();
			String serialNumber = deviceInformation.getSerialNumber();

			int vendorId = deviceType.getVendorId();
			// Only the first product id of the device type is used for lookup.
			int productId = deviceType.getProductId(0);

			// Get the communication link where the Sid is located.
			CommLink communicatorLink = usbManager.getUSBCommLink(vendorId, productId, serialNumber);
			if (communicatorLink != null)
			{
				device = new SidDeposit(registeredName, communicatorLink);
			}
		}
		return device;
	}

	/*
	 * @see com.valvoria.envoy.devices.DeviceFactory#createDevice(java.lang.String,
	 * com.valvoria.envoy.api.information.DeviceInformation)
	 */
	@Override
	public SidDeposit createDevice(String registeredName, DeviceInformation deviceInformation)
	{
		SidDeposit device = null;
		// Anything other than USB information, including null, yields null.
		if (deviceInformation instanceof USBDeviceInformation)
		{
			device = createDevice(registeredName, (USBDeviceInformation)deviceInformation);
		}
		return device;
	}
}
