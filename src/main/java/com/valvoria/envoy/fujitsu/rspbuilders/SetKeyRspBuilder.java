/*
 * Builds a set-key reply from the stored Bytestring's binary string and device type, returning a
 * FujitsuCommonRsp subtype.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;

public class SetKeyRspBuilder extends RspBuilder<FujitsuCommonRsp> {
    @Override
    public FujitsuRecyclerSetKeyRsp build() {
        return new FujitsuRecyclerSetKeyRsp(getBytestring().toBinaryStr(), getDeviceType());
    }

}
