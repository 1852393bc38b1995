package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data of {@link GetFirmwareCompleteSuiteResponse#suiteName} used on
 * {@code GetFirmwareCompleteSuiteResponse} response.
 */
public class GetFirmwareCompleteSuiteResponse extends Response {

    /**
     * Stays null until setSuiteName is called; the setter applies no length or null check.
     */
    private String suiteName;

    public GetFirmwareCompleteSuiteResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the suiteName
     */
    public String getSuiteName() {
        return suiteName;
    }

    /**
     * @param suiteName the suiteName to set
     */
    public void setSuiteName(String suiteName) {
        this.suiteName = suiteName;
    }
}
