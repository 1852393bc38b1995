package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;

/**
 * Builds the common response bytestring into a FujitsuCommonRsp instance.
 */
public class CommonRspBuilder extends RspBuilder<FujitsuCommonRsp> {

    /**
     * Creates the common response instance.
     *
     * @return  FujitsuCommonRsp instance.
     */
    @Override
    public FujitsuCommonRsp build() {
        // Parses only the shared header, using the device's current media mapping to name the
        // media.
        return new FujitsuCommonRsp(this.getBytestring().toBinaryStr(),
                this.getDeviceType(), this.getDeviceState().getMediaMapping());
    }
}
