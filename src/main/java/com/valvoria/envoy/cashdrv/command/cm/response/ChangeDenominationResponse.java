/*
 * Pairs the reply code info passed to the base Response with an integer message code. The caller
 * sets the code after construction and reads it back unchanged.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

public class ChangeDenominationResponse extends Response {
  private int messageCode;

  public ChangeDenominationResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
  }

  public void setMessageCode(int messageCode) {
    this.messageCode = messageCode;
  }

  public int getMessageCode() {
    return this.messageCode;
  }
}
