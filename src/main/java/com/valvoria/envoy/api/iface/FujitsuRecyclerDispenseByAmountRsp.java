/*
 * Response type whose constructor only forwards the raw reply bytes and device type to
 * FujitsuRecyclerRsp, adding no decoding here.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuRecyclerDispenseByAmountRsp extends FujitsuRecyclerRsp {

    private FujitsuProgressRsp progressRsp;
    private FujitsuStatusInfoRsp statusInfoRsp;
    private FujitsuValidationInfoRsp validationInfoRsp;

    public FujitsuRecyclerDispenseByAmountRsp(byte[] binaryStr, DeviceType dt) {
        super(binaryStr, dt);
    }
}
