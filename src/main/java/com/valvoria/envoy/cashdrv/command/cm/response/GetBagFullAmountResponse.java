package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetBagFullAmountResponse#bagFullAmount} used on
 * {@code GetBagFullAmountResponse} response.
 */
public class GetBagFullAmountResponse extends Response {

    /**
     * Holds zero until setBagFullAmount is called, so a zero here may mean the value was never
     * filled in from the reply.
     */
    private int bagFullAmount;

    public GetBagFullAmountResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the bagFullAmount
     */
    public int getBagFullAmount() {
        return bagFullAmount;
    }

    /**
     * @param bagFullAmount the bagFullAmount to set
     */
    public void setBagFullAmount(int bagFullAmount) {
        this.bagFullAmount = bagFullAmount;
    }
}
