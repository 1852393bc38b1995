/*
 * Pairs the base reply code info with a final integer message that the constructor receives and
 * getMessage returns unchanged.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

public class EnableUsbResponse extends Response {
  private final int message;

  public EnableUsbResponse(ReplyCodeInfo replyCodeInfo, int message) {
    super(replyCodeInfo);
    this.message = message;
  }

  public int getMessage() {
    return this.message;
  }
}
