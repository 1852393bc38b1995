/*
 * Lists where a note may be routed, each encoded as its declaration position from ExitSlot 0 to
 * CashBox 7; NoteDestinations writes four of these bytes.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

import java.util.Arrays;

public enum NoteDestination {
  ExitSlot,
  Escrow,
  UnclearCassette,
  SuspectCounterfeitCassette,
  DamagedCassette,
  SameAsGenuineNoteDestination,
  RejectCassette,
  CashBox;

  public byte toValue() {
    return (byte) this.ordinal();
  }

  /**
   * Searches every constant in turn, so any value outside 0 to 7 throws IllegalArgumentException.
   */
  public static NoteDestination fromValue(final int value) throws IllegalArgumentException {
    return Arrays.stream(NoteDestination.values())
      .filter(enumerated -> enumerated.toValue() == value)
      .findFirst()
      .orElseThrow(IllegalArgumentException::new);
  }
}
