/*
 * Adds a destination banknote count to the inherited note amount and exposes it through the
 * INotesAmountExt getter and setter.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

class TargetNotesAmountExt extends TargetNotesAmount implements INotesAmountExt {
  private int banknotesNumberDest;

  @Override
  public void setBanknotesNumberDest(int banknotesNumberDest) {
    // A negative count throws IllegalArgumentException and leaves the stored value unchanged,
    // while zero is accepted and stored.
    if (banknotesNumberDest < 0) {
      throw new IllegalArgumentException("BanknotesNumberDest must be a positive value");
    } else {
      this.banknotesNumberDest = banknotesNumberDest;
    }
  }

  @Override
  public int getBanknotesNumberDest() {
    return this.banknotesNumberDest;
  }
}
