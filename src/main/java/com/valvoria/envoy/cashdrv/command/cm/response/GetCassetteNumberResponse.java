package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetCassetteNumberResponse#cassetteNumber} used on
 * {@code GetCassetteNumberResponse} response.
 */
public class GetCassetteNumberResponse extends Response {

    /**
     * Holds zero until setCassetteNumber is called, so zero cannot be told apart from a value
     * never filled in.
     */
    private int cassetteNumber;

    public GetCassetteNumberResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the cassetteNumber
     */
    public int getCassetteNumber() {
        return cassetteNumber;
    }

    /**
     * @param cassetteNumber the cassetteNumber to set
     */
    public void setCassetteNumber(int cassetteNumber) {
        this.cassetteNumber = cassetteNumber;
    }
}
