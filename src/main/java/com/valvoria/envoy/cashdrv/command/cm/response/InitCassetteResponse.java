/*
 * Carries a one-char cassette identifier and an integer message value beside the reply code kept
 * by the base response.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data used on {@code InitCassetteResponse} response.
 */
public class InitCassetteResponse extends Response {

    /**
     * Until the setters run, the id is the null char and the message is zero, so an unset message
     * reads the same as a real zero.
     */
    private char cassetteId;
    private int message;

    public InitCassetteResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    public char getCassetteId() {
        return cassetteId;
    }

    public void setCassetteId(char cassetteId) {
        this.cassetteId = cassetteId;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
