/*
 * Holds the outcome of a deposit: counts of deposited, output and rejected banknotes, plus a list
 * of deposited amounts. DepositCassetteEscrowResponse builds on this class, so both share these
 * counts and the list.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;

import java.util.ArrayList;
import java.util.List;

public class DepositResponse extends Response {
  /**
   * Counts are stored without range checks and read as zero until their setters run.
   */
  private int banknotesNumberDeposited;
  private int banknotesNumberOutput;
  private int banknotesNumberReject;
  private List<INotesAmount> depositedAmounts;

  public DepositResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    // getDepositedAmounts hands out this list itself, so entries the caller adds appear in the
    // response.
    this.depositedAmounts = new ArrayList();
  }

  public int getBanknotesNumberDeposited() {
    return this.banknotesNumberDeposited;
  }

  public void setBanknotesNumberDeposited(int banknotesNumberDeposited) {
    this.banknotesNumberDeposited = banknotesNumberDeposited;
  }

  public int getBanknotesNumberOutput() {
    return this.banknotesNumberOutput;
  }

  public void setBanknotesNumberOutput(int banknotesNumberOutput) {
    this.banknotesNumberOutput = banknotesNumberOutput;
  }

  public int getBanknotesNumberReject() {
    return this.banknotesNumberReject;
  }

  public void setBanknotesNumberReject(int banknotesNumberReject) {
    this.banknotesNumberReject = banknotesNumberReject;
  }

  public List<INotesAmount> getDepositedAmounts() {
    return this.depositedAmounts;
  }
}
