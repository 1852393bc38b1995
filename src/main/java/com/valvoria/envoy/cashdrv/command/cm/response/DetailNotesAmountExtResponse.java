/*
 * Wraps a list of extended note amounts, each carrying a destination banknote count, in a reply
 * tied to the given reply code info. The list starts empty and callers fill it through the
 * getter's reference.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountExt;

import java.util.ArrayList;
import java.util.List;

public class DetailNotesAmountExtResponse extends Response {
  private List<INotesAmountExt> detailedNotesAmounts;

  public DetailNotesAmountExtResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.detailedNotesAmounts = new ArrayList();
  }

  public List<INotesAmountExt> getDetailedNotesAmounts() {
    return this.detailedNotesAmounts;
  }
}
