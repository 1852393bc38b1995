/*
 * Mutable network device description. The type-only constructor leaves the host null and the port
 * 0 until the setters run. The copy constructor reads all three values from any
 * NetworkDeviceInformation, such as a NetworkDeviceRegistrationRequest.
 */
package com.valvoria.envoy.api.information;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class NetworkDeviceInformationImpl extends DeviceInformationImpl implements NetworkDeviceInformation {

	private String hostAddress;
	private int portNumber;

	public NetworkDeviceInformationImpl(DeviceType deviceType) {
		super(deviceType);
	}

	public NetworkDeviceInformationImpl(NetworkDeviceInformation networkDeviceInformation) {
		super(networkDeviceInformation);

		this.hostAddress = networkDeviceInformation.getHostAddress();
		this.portNumber = networkDeviceInformation.getPortNumber();
	}

	/**
	 * Fixed link kind for every instance, whatever its device type.
	 */
	@Override
	public String getCommunicatorType() {
		return "LAN";
	}

	@Override
	public String getHostAddress() {
		return hostAddress;
	}

	@Override
	public int getPortNumber() {
		return portNumber;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

}
