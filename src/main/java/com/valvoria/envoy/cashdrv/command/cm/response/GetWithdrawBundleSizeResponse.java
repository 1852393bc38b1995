package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetWithdrawBundleSizeResponse#withdrawBundleSize} used on
 * {@code GetWithdrawBundleSizeResponse} response.
 */
public class GetWithdrawBundleSizeResponse extends Response {

    /**
     * Holds zero until setWithdrawBundleSize is called.
     */
    private int withdrawBundleSize;

    public GetWithdrawBundleSizeResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the withdrawBundleSize
     */
    public int getWithdrawBundleSize() {
        return withdrawBundleSize;
    }

    /**
     * @param bundleSize the withdrawBundleSize to set
     */
    public void setWithdrawBundleSize(int bundleSize) {
        // The parameter name differs from the field, so no this-qualification is needed here.
        this.withdrawBundleSize = bundleSize;
    }
}
