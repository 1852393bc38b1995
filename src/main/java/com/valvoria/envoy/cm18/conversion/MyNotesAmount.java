/*
 * Extends NotesAmount with its own stored amount identifier, and answers isValid with true and
 * isInTargetMode with false for every instance, whatever its state.
 */
package com.valvoria.envoy.cm18.conversion;

import com.valvoria.envoy.cashdrv.command.cm.data.NotesAmount;

public class MyNotesAmount extends NotesAmount {

  private String amountIdentifier;

  @Override
  public String getAmountIdentifier() {
    return amountIdentifier;
  }

  @Override
  public void setAmountIdentifier(String amountIdentifier) {
    this.amountIdentifier = amountIdentifier;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public boolean isInTargetMode() {
    return false;
  }

}
