/*
 * Response over FujitsuStatusInfoRsp whose constructor hands the raw response bytes and device
 * type straight to it.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuConfigCassettesRsp extends FujitsuStatusInfoRsp{

    private FujitsuValidationInfoRsp validationInfoRsp;

	public FujitsuConfigCassettesRsp(byte[] response, DeviceType deviceType) {
		super(response, deviceType);
	}
}
