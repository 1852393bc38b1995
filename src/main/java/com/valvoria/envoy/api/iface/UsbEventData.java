/*
 * Event payload carrying the USBDeviceInformation for a USB event. The value is set in the
 * constructor and is only read after that, through the getter.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.information.USBDeviceInformation;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UsbEventData extends EventData implements Serializable
{
	private USBDeviceInformation deviceInformation;

	public UsbEventData(USBDeviceInformation deviceInformation)
	{
		this.deviceInformation = deviceInformation;
	}
	
	public USBDeviceInformation getDeviceInformation()
	{
		return deviceInformation;
	}

}
