package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.fujitsu.gsr50.responses.FujitsuGSR50RejectRsp;

/**
 * Builds the common response bytestring into a FujitsuGSR50RejectRsp
 * instance.
 */
public class FujitsuGSR50RejectRspBuilder
        extends RspBuilder<FujitsuCommonRsp> {

    /**
     * Creates the common response instance.
     *
     * @return  FujitsuGSR50RejectRsp instance.
     */
    @Override
    public FujitsuGSR50RejectRsp build() {
        // Only the raw bytes are passed; device type and media mapping are not used.
        return new FujitsuGSR50RejectRsp(this.getBytestring().toBinaryStr());
    }
}
