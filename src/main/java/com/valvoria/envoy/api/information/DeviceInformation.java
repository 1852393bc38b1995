/*
 * Base contract for device descriptions: each one reports its device type.
 */
package com.valvoria.envoy.api.information;

import com.valvoria.envoy.api.enumtypes.DeviceType;

import java.io.Serializable;

public interface DeviceInformation extends Serializable {

	public DeviceType getDeviceType();

}
