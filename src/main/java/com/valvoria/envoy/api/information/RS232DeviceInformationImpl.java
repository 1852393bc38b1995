/*
 * Mutable serial device description. After the type-only constructor the serial port stays null
 * until setSerialPort runs, and the copy constructor reads type and port from any
 * RS232DeviceInformation.
 */
package com.valvoria.envoy.api.information;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class RS232DeviceInformationImpl extends DeviceInformationImpl implements RS232DeviceInformation {

	private String serialPort;

	public RS232DeviceInformationImpl(DeviceType deviceType) {
		super(deviceType);
	}

	public RS232DeviceInformationImpl(RS232DeviceInformation rs232DeviceInformation) {
		super(rs232DeviceInformation);

		this.serialPort = rs232DeviceInformation.getSerialPort();
	}

	/**
	 * Same fixed value for every instance.
	 */
	@Override
	public String getCommunicatorType() {
		return "RS232";
	}

	@Override
	public String getSerialPort() {
		return serialPort;
	}

	public void setSerialPort(String serialPort) {
		this.serialPort = serialPort;
	}

}
