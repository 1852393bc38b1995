/*
 * Holds an integer message value and two lists, one of cassette contents and one of denomination
 * configurations, beside the reply code kept by the base response.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.CassetteContent;
import com.valvoria.envoy.cashdrv.command.cm.data.DenominationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Data used on {@code GetConfigResponse} response.
 */
public class GetConfigResponse extends Response {

    private int message;
    /**
     * Both lists start empty and have no setters, so callers fill them through the getters, which
     * return these same list objects.
     */
    private List<CassetteContent> cassetteDenominations = new ArrayList<>();
    private List<DenominationConfig> denominationsConfig = new ArrayList<>();

    public GetConfigResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public List<CassetteContent> getCassetteDenominations() {
        return cassetteDenominations;
    }

    public List<DenominationConfig> getDenominationsConfig() {
        return denominationsConfig;
    }
}
