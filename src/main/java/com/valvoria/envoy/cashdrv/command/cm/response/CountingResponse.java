/*
 * Collects the result of a counting operation: accepted, rejected and suspect counts as plain
 * integers, plus a list of INotesAmount entries. Counts are zero until set. The list starts empty
 * and is filled by callers through the reference that getCountedAmounts returns.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;

import java.util.ArrayList;
import java.util.List;

public class CountingResponse extends Response {
  /**
   * The three counts are stored as given, and nothing checks them against each other or against
   * the list.
   */
  private int banknotesNumberAccepted;
  private int banknotesNumberRejected;
  private int banknotesNumberSuspectNotAuth;
  private List<INotesAmount> countedAmounts;

  public CountingResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.countedAmounts = new ArrayList();
  }

  public int getBanknotesNumberAccepted() {
    return this.banknotesNumberAccepted;
  }

  public void setBanknotesNumberAccepted(int banknotesNumberAccepted) {
    this.banknotesNumberAccepted = banknotesNumberAccepted;
  }

  public int getBanknotesNumberRejected() {
    return this.banknotesNumberRejected;
  }

  public void setBanknotesNumberRejected(int banknotesNumberRejected) {
    this.banknotesNumberRejected = banknotesNumberRejected;
  }

  public int getBanknotesNumberSuspectNotAuth() {
    return this.banknotesNumberSuspectNotAuth;
  }

  public void setBanknotesNumberSuspectNotAuth(int banknotesNumberSuspectNotAuth) {
    this.banknotesNumberSuspectNotAuth = banknotesNumberSuspectNotAuth;
  }

  public List<INotesAmount> getCountedAmounts() {
    return this.countedAmounts;
  }
}
