/*
 * Response type whose constructor passes bytes and device type unchanged to FujitsuStatusInfoRsp.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuConfigDenomsRsp extends FujitsuStatusInfoRsp {

	public FujitsuConfigDenomsRsp(byte[] response, DeviceType dt) {
		super(response, dt);
	}
}
