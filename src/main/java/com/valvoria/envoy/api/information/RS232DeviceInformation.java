/*
 * Adds the serial port name that locates a serially connected device.
 */
package com.valvoria.envoy.api.information;

public interface RS232DeviceInformation extends DeviceInformation {

	public String getSerialPort();

}
