/*
 * Holds a snapshot of the unit's doors, slots and external buttons as separate boolean flags, each
 * read and written through its own getter and setter. No method checks or combines flags, so any
 * mix of values can be stored, and UnitSlotsStateB adds further flags on top of these.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

public class UnitSlotsState {
  /**
   * Open flags for the safe door, cassette tray, cover and feeder; each one is false until its
   * setter runs.
   */
  private boolean safeDoorOpen;
  private boolean cassetteTrayOpen;
  private boolean coverOpen;
  private boolean feederOpen;
  /**
   * Busy flags for the input, reject, left and right slots, kept apart from the open flags above.
   */
  private boolean inputSlotBusy;
  private boolean rejectSlotBusy;
  private boolean leftSlotBusy;
  private boolean rightSlotBusy;
  /**
   * On-state flags for the left and right external buttons.
   */
  private boolean leftExtBookBtnOn;
  private boolean rightExtBookBtnOn;
  /**
   * Whether the pocket slot is present is stored apart from whether it is busy, so busy can be
   * true while presence is false.
   */
  private boolean pocketSlotPresent;
  private boolean pocketSlotBusy;

  public UnitSlotsState() {
  }

  public boolean isSafeDoorOpen() {
    return this.safeDoorOpen;
  }

  public void setSafeDoorOpen(boolean safeDoorOpen) {
    this.safeDoorOpen = safeDoorOpen;
  }

  public boolean isCassetteTrayOpen() {
    return this.cassetteTrayOpen;
  }

  public void setCassetteTrayOpen(boolean cassetteTrayOpen) {
    this.cassetteTrayOpen = cassetteTrayOpen;
  }

  public boolean isCoverOpen() {
    return this.coverOpen;
  }

  public void setCoverOpen(boolean coverOpen) {
    this.coverOpen = coverOpen;
  }

  public boolean isFeederOpen() {
    return this.feederOpen;
  }

  public void setFeederOpen(boolean feederOpen) {
    this.feederOpen = feederOpen;
  }

  public boolean isInputSlotBusy() {
    return this.inputSlotBusy;
  }

  public void setInputSlotBusy(boolean inputSlotBusy) {
    this.inputSlotBusy = inputSlotBusy;
  }

  public boolean isRejectSlotBusy() {
    return this.rejectSlotBusy;
  }

  public void setRejectSlotBusy(boolean rejectSlotBusy) {
    this.rejectSlotBusy = rejectSlotBusy;
  }

  public boolean isLeftSlotBusy() {
    return this.leftSlotBusy;
  }

  public void setLeftSlotBusy(boolean leftSlotBusy) {
    this.leftSlotBusy = leftSlotBusy;
  }

  public boolean isRightSlotBusy() {
    return this.rightSlotBusy;
  }

  public void setRightSlotBusy(boolean rightSlotBusy) {
    this.rightSlotBusy = rightSlotBusy;
  }

  public boolean isLeftExtBookBtnOn() {
    return this.leftExtBookBtnOn;
  }

  public void setLeftExtBookBtnOn(boolean leftExtBookBtnOn) {
    this.leftExtBookBtnOn = leftExtBookBtnOn;
  }

  public boolean isRightExtBookBtnOn() {
    return this.rightExtBookBtnOn;
  }

  public void setRightExtBookBtnOn(boolean rightExtBookBtnOn) {
    this.rightExtBookBtnOn = rightExtBookBtnOn;
  }

  public boolean isPocketSlotPresent() {
    return this.pocketSlotPresent;
  }

  /**
   * Writes the pocketSlotPresent field that isPocketSlotPresent reads, even though the setter's
   * name differs from the getter's.
   */
  public void setPocketSlotPresence(boolean pocketSlotPresence) {
    this.pocketSlotPresent = pocketSlotPresence;
  }

  public boolean isPocketSlotBusy() {
    return this.pocketSlotBusy;
  }

  public void setPocketSlotBusy(boolean pocketSlotBusy) {
    this.pocketSlotBusy = pocketSlotBusy;
  }
}
