/*
 * Builds a status-info reply from the stored Bytestring's binary string and the device type.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;

public class StatusInfoRspBuilder extends RspBuilder<FujitsuStatusInfoRsp> {
    @Override
    public FujitsuStatusInfoRsp build() {
        return new FujitsuStatusInfoRsp(getBytestring().toBinaryStr(), getDeviceType());
    }
}
