package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;

/**
 * Builds the common response bytestring into a FujitsuRecyclerIdRsp
 * instance.
 */
public class IdRspBuilder extends RspBuilder<FujitsuCommonRsp> {

    /**
     * Creates the common response instance.
     *
     * @return  FujitsuRecyclerIdRsp instance.
     */
    @Override
    public FujitsuRecyclerIdRsp build() {
        // Only the raw bytes and the device type are passed; the media mapping is not used.
        return new FujitsuRecyclerIdRsp(this.getBytestring().toBinaryStr(),
                this.getDeviceType());
    }
}
