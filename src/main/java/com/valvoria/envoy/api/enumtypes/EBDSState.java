/*
 * Converts a device state to and from a bit mask, with one bit per constant in declaration order
 * and zero meaning out of service.
 */
package com.valvoria.envoy.api.enumtypes;

@Deprecated
public enum EBDSState {

  IDLING("Idling", "Waiting for a Document"),
  ACCEPTING("Accepting", "Taking a Document"),
  ESCROWED("Escrowed", "Document is in Escrow"),
  STACKING("Stacking", "Stacker is moving"),
  STACKED("Stacked", "Document was stacked"),
  RETURNING("Returning", "Returning a Document"),
  RETURNED("Returned", "Document was returned"),
  INVALID_STATE("Invalid State", "State is Invalid"),
  OUTOFSERVICE("Out of Service", "Device Out of Service");
  private String shortDesc;
  private String longDesc;

  private EBDSState(String shortDesc, String longDesc) {
    this.shortDesc = shortDesc;
    this.longDesc = longDesc;
  }

  public String toString() {
    return getShortDesc();
  }

  public String getShortDesc() {
    return shortDesc;
  }

  public String getLongDesc() {
    return longDesc;
  }

  public static EBDSState fromInt(int i) {
    EBDSState state = INVALID_STATE;

    if (0 == i) {
      state = OUTOFSERVICE;
    } else if ((i & 0x4) > 0) {
      state = ESCROWED;
    } else if ((i & 0x40) > 0) {
      state = RETURNED;
    } else if ((i & 0x10) > 0) {
      state = STACKED;
    } else if ((i & 0x20) > 0) {
      state = RETURNING;
    } else if ((i & 0x8) > 0) {
      state = STACKING;
    } else if ((i & 0x2) > 0) {
      state = ACCEPTING;
    } else if ((i & 0x1) > 0) {
      state = IDLING;
    }
    return state;
  }

  /**
   * Shifts 1 by the ordinal: IDLING gives 1, ESCROWED gives 4, RETURNED gives 0x40, and
   * INVALID_STATE gives 0x80, which fromInt maps back to INVALID_STATE. Reordering the constants
   * would change every encoding.
   */
  public int toInt() {
    if (this == OUTOFSERVICE) {
      return 0;
    }
    return (1 << ordinal());
  }
}
