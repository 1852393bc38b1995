/*
 * Holds one integer bagAlmostFull value next to the reply code info; it reads as zero until the
 * setter runs and is stored without checks.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

public class GetBagAlmostFullResponse extends Response {
  private int bagAlmostFull;

  public GetBagAlmostFullResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
  }

  public int getBagAlmostFull() {
    return this.bagAlmostFull;
  }

  public void setBagAlmostFull(int bagAlmostFull) {
    this.bagAlmostFull = bagAlmostFull;
  }
}
