/*
 * Response type that hands its raw reply bytes and device type unchanged to FujitsuRecyclerRsp and
 * performs no parsing of its own.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuRecyclerDispenseByDenomRsp extends FujitsuRecyclerRsp {

    private FujitsuProgressRsp progressRsp;
    private FujitsuStatusInfoRsp statusInfoRsp;
    private FujitsuValidationInfoRsp validationInfoRsp;

    public FujitsuRecyclerDispenseByDenomRsp(byte[] binaryStr, DeviceType dt) {
        super(binaryStr, dt);
    }
}
