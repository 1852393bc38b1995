package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuDepositRsp;
import com.valvoria.envoy.api.iface.FujitsuValidationInfoRsp;

/**
 * Builds the deposit command response bytestring into a
 * FujitsuDepositRsp instance.
 */
public class DepositRspBuilder extends RspBuilder<FujitsuDepositRsp> {

    /**
     * Creates the deposit response. The bytestring is not parsed; an empty
     * response is returned.
     *
     * @return  FujitsuDepositRsp instance.
     */
    @Override
    public FujitsuDepositRsp build() {
        // The object created here is thrown away. The deposit response is returned empty and the
        // bytestring is not read.
        new FujitsuValidationInfoRsp();
        FujitsuDepositRsp response = new FujitsuDepositRsp();

        return response;
    }
}
