package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetModelNumberResponse#modelNumber} used on
 * {@code GetModelNumberResponse} response.
 */
public class GetModelNumberResponse extends Response {

    /**
     * Stays null until setModelNumber is called; no format check is applied here, unlike the
     * identification responses.
     */
    private String modelNumber;

    public GetModelNumberResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the modelNumber
     */
    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * @param modelNumber the modelNumber to set
     */
    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }
}
