/*
 * Extends extended status with separate lists for escrow and deposit modules. Both lists hold
 * ModuleStatus entries built the same way, from the hex-parsed code, the id as a string and the
 * raw reply text. Each kind has a short add overload that marks the entry present and a longer one
 * that takes presence explicitly.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.ModuleStatus;

import java.util.ArrayList;
import java.util.List;

public class ExtendedStatusResponseB extends ExtendedStatusResponse {
  private List<ModuleStatus> escrowsStatus;
  private List<ModuleStatus> depositsStatus;

  public ExtendedStatusResponseB(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.escrowsStatus = new ArrayList();
    this.depositsStatus = new ArrayList();
  }

  public List<ModuleStatus> getEscrowsStatus() {
    return this.escrowsStatus;
  }

  public List<ModuleStatus> getDepositsStatus() {
    return this.depositsStatus;
  }

  public void addNewEscrowStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse) {
    this.addNewEscrowStatus(id, extendedStatusCode, machineExtendedStatusResponse, true);
  }

  public void addNewEscrowStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse, boolean present) {
    // Integer.parseInt with radix 16 turns a code such as "0F" into 15, and non-hex text throws
    // NumberFormatException while leaving the list unchanged.
    ModuleStatus newEscrowStatus = new ModuleStatus(String.valueOf(id), Integer.parseInt(extendedStatusCode, 16), machineExtendedStatusResponse, present);
    this.escrowsStatus.add(newEscrowStatus);
  }

  public void addNewDepositStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse) {
    this.addNewDepositStatus(id, extendedStatusCode, machineExtendedStatusResponse, true);
  }

  public void addNewDepositStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse, boolean present) {
    // Deposit entries go to their own list, so they never appear among the escrows or in the
    // inherited module list.
    ModuleStatus newDepositStatus = new ModuleStatus(String.valueOf(id), Integer.parseInt(extendedStatusCode, 16), machineExtendedStatusResponse, present);
    this.depositsStatus.add(newDepositStatus);
  }
}
