package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuProgressRsp;

/**
 * Builds the progress command response bytestring into a
 * FujitsuProgressRsp instance.
 */
public class ProgressRspBuilder extends RspBuilder<FujitsuProgressRsp> {

    /**
     * Creates the progress response. The bytestring is not parsed; an empty
     * response is returned.
     *
     * @return  FujitsuProgressRsp instance.
     */
    @Override
    public FujitsuProgressRsp build() {
        // Always returns an empty response and ignores the bytestring.
        return new FujitsuProgressRsp();
    }
}
