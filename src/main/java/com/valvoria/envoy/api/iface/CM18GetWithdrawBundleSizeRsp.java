/*
 * Adds the withdraw bundle size to the reply code and text kept by CM18Rsp.
 */
package com.valvoria.envoy.api.iface;

public class CM18GetWithdrawBundleSizeRsp extends CM18Rsp {
    private int bundleSize;

    public CM18GetWithdrawBundleSizeRsp(int replyCode, String replyCodeDesc, int bundleSize) {
        super(replyCode, replyCodeDesc);
        this.bundleSize = bundleSize;
    }

    public int getBundleSize() {
        return bundleSize;
    }
}
