/*
 * Adds escrow details to a deposit result: the escrow target character, a total escrowed count and
 * a list of escrowed amounts. These sit alongside the deposited counts and list inherited from
 * DepositResponse.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;

import java.util.ArrayList;
import java.util.List;

public class DepositCassetteEscrowResponse extends DepositResponse {
  private char escrowTarget;
  private int totalNotesEscrowed;
  private List<INotesAmount> escrowedAmounts;

  public DepositCassetteEscrowResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    // The list starts empty, and getEscrowedAmounts returns this same list, so callers add entries
    // to it directly.
    this.escrowedAmounts = new ArrayList();
  }

  public char getEscrowTarget() {
    return this.escrowTarget;
  }

  public void setEscrowTarget(char escrowTarget) {
    this.escrowTarget = escrowTarget;
  }

  public int getTotalNotesEscrowed() {
    return this.totalNotesEscrowed;
  }

  public void setTotalNotesEscrowed(int totalNotesEscrowed) {
    this.totalNotesEscrowed = totalNotesEscrowed;
  }

  public List<INotesAmount> getEscrowedAmounts() {
    return this.escrowedAmounts;
  }
}
