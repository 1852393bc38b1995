/*
 * Wraps a GetAdvanceUnitIdData object in a reply tied to the given reply code info. The data is
 * attached after construction through the setter, and the getter returns null until then.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.GetAdvanceUnitIdData;

public class GetAdvanceUnitIdResponse extends Response {
  private GetAdvanceUnitIdData advanceUnitIdData;

  public GetAdvanceUnitIdResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
  }

  public void setAdvanceUnitIdData(GetAdvanceUnitIdData advanceUnitIdData) {
    this.advanceUnitIdData = advanceUnitIdData;
  }

  public GetAdvanceUnitIdData getAdvanceUnitIdData() {
    return this.advanceUnitIdData;
  }
}
