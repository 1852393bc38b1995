package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetBarcodeBagResponse#barcodeBag} used on
 * {@code GetBarcodeBagResponse} response.
 */
public class GetBarcodeBagResponse extends Response {

    /**
     * Stays null until setBarcodeBag is called; the setter accepts null and any length without
     * checking.
     */
    private String barcodeBag;

    public GetBarcodeBagResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the barcodeBag
     */
    public String getBarcodeBag() {
        return barcodeBag;
    }

    /**
     * @param barcodeBag the barcodeBag to set
     */
    public void setBarcodeBag(String barcodeBag) {
        this.barcodeBag = barcodeBag;
    }
}
