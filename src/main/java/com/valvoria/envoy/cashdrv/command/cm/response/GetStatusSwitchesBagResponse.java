/*
 * Pairs one bag-and-switches status object with the reply code kept by the base response.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.BagAndSwitchesStatus;

/**
 * Data containing information about {@code GetStatusSwitchesBagResponse}
 */
public class GetStatusSwitchesBagResponse extends Response {

    /**
     * Stays null until setBagAndSwitchesStatus is called, so a response that was never filled
     * returns null from the getter.
     */
    private BagAndSwitchesStatus bagAndSwitchesStatus;

    public GetStatusSwitchesBagResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    public void setBagAndSwitchesStatus(BagAndSwitchesStatus bagAndSwitchesStatus) {
        this.bagAndSwitchesStatus = bagAndSwitchesStatus;
    }

    public BagAndSwitchesStatus getBagAndSwitchesStatus() {
        return bagAndSwitchesStatus;
    }
}
