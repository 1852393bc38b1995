/*
 * Adds open flags for the cage, escrow and bag to the inherited slot snapshot, so one object
 * carries every inherited flag plus these three.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

public class UnitSlotsStateB extends UnitSlotsState {
  /**
   * All three fields start false and change only through their setters.
   */
  private boolean cageOpen;
  private boolean escrowOpen;
  private boolean bagOpen;

  public UnitSlotsStateB() {
  }

  public boolean isCageOpen() {
    return this.cageOpen;
  }

  public void setCageOpen(boolean cageOpen) {
    this.cageOpen = cageOpen;
  }

  public boolean isEscrowOpen() {
    return this.escrowOpen;
  }

  public void setEscrowOpen(boolean escrowOpen) {
    this.escrowOpen = escrowOpen;
  }

  public boolean isBagOpen() {
    return this.bagOpen;
  }

  public void setBagOpen(boolean bagOpen) {
    this.bagOpen = bagOpen;
  }
}
