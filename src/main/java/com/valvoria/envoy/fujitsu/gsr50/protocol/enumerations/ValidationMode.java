/*
 * Lists validation modes encoded by declaration position, from GenuineNotes 0 to ChequeMode 3;
 * reordering the constants changes the value on the wire.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

import java.util.Arrays;

public enum ValidationMode {
  GenuineNotes,
  TestNotes,
  BillValidatorCheckMode,
  ChequeMode;

  public byte toValue() {
    return (byte) this.ordinal();
  }

  /**
   * Compares the input with the byte from toValue, so 4 throws IllegalArgumentException.
   */
  public static ValidationMode fromValue(final int value) throws IllegalArgumentException {
    return Arrays.stream(ValidationMode.values())
      .filter(enumerated -> enumerated.toValue() == value)
      .findFirst()
      .orElseThrow(IllegalArgumentException::new);
  }
}
