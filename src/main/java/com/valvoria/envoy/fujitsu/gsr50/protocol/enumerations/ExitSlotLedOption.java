/*
 * Lists the exit-slot LED settings, each encoded as its declaration position, so the order of the
 * constants fixes the byte value that is sent and decoded.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

import java.util.Arrays;

public enum ExitSlotLedOption {
  Off,
  OnWithCommandReceived,
  OnWithNoteAtExitSlotWithCommandReceived,
  OnWithNoteAtExitSlotWithoutNoteAtEntry;

  public byte toValue() {
    return (byte) this.ordinal();
  }

  /**
   * Does a linear search over every constant and throws IllegalArgumentException when nothing
   * matches, for example 4 or -1.
   */
  public static ExitSlotLedOption fromValue(final int value) throws IllegalArgumentException {
    return Arrays.stream(ExitSlotLedOption.values())
      .filter(enumerated -> enumerated.toValue() == value)
      .findFirst()
      .orElseThrow(IllegalArgumentException::new);
  }
}
