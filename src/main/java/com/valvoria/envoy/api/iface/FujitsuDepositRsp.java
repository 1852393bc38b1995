/*
 * Deposit response whose no-argument constructor passes nulls to FujitsuStatusInfoRsp and fixes
 * the deposited count at zero.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuDepositRsp extends FujitsuStatusInfoRsp{

    private final int deposited;
    private FujitsuValidationInfoRsp validationInfoRsp;

    public FujitsuDepositRsp() {
        super(null, null);
        deposited = 0;
    }

    public int getDeposited() {
        return deposited;
    }
}
