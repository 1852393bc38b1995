package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;

/**
 * Builds the mechanical reset response bytestring into a
 * FujitsuRecyclerMechanicalResetRsp instance.
 */
public class MechanicalResetRspBuilder
        extends RspBuilder<FujitsuCommonRsp> {

    /**
     * Creates the mechanical reset response instance.
     *
     * @return FujitsuRecyclerMechanicalResetRsp instance.
     */
    @Override
    public FujitsuRecyclerMechanicalResetRsp build() {
        // Only the raw bytes and the device type are passed; the media mapping is not used here.
        return new FujitsuRecyclerMechanicalResetRsp(getBytestring()
                .toBinaryStr(), this.getDeviceType());
    }
}
