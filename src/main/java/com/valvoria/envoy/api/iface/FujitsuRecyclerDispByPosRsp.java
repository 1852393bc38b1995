/*
 * Response type that passes the raw reply bytes and device type straight to FujitsuRecyclerRsp and
 * adds no parsing of its own.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuRecyclerDispByPosRsp extends FujitsuRecyclerRsp {

    private FujitsuProgressRsp progressRsp;
    private FujitsuStatusInfoRsp statusInfoRsp;
    private FujitsuValidationInfoRsp validationInfoRsp;

    public FujitsuRecyclerDispByPosRsp(byte[] binaryStr, DeviceType dt) {
        super(binaryStr, dt);
    }
}
