/*
 * Carries a reply code and a message string that is fixed at construction; with no setter, the
 * message cannot change afterwards.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

public class GetCMOptionOneConfigResponse extends Response {

    private final String message;

    public GetCMOptionOneConfigResponse(ReplyCodeInfo replyCodeInfo, String message) {
        super(replyCodeInfo);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
