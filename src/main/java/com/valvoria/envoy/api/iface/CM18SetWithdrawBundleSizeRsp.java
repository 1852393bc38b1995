/*
 * Reply to a set-withdraw-bundle-size command, carrying only the reply code and description.
 */
package com.valvoria.envoy.api.iface;

public class CM18SetWithdrawBundleSizeRsp extends CM18Rsp {

    public CM18SetWithdrawBundleSizeRsp(int replyCode, String replyCodeDesc) {
        super (replyCode, replyCodeDesc);
    }
}
