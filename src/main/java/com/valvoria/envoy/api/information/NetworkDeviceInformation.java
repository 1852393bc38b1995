/*
 * Adds the host address and port that locate a networked device.
 */
package com.valvoria.envoy.api.information;

public interface NetworkDeviceInformation extends DeviceInformation {

	public String getHostAddress();

	public int getPortNumber();

}
