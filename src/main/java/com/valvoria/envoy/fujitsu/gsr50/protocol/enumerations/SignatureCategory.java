/*
 * Lists note signature categories encoded by declaration position, so Reserved holds slot 2 and
 * SuspectCounterfeit encodes as 4.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

import java.util.Arrays;

public enum SignatureCategory {
  Genuine,
  Damaged,
  Reserved,
  Unclear,
  SuspectCounterfeit;

  public byte toValue() {
    return (byte) this.ordinal();
  }

  /**
   * Any value with no matching position, such as 5, throws IllegalArgumentException.
   */
  public static SignatureCategory fromValue(final int value) throws IllegalArgumentException {
    return Arrays.stream(SignatureCategory.values())
      .filter(enumerated -> enumerated.toValue() == value)
      .findFirst()
      .orElseThrow(IllegalArgumentException::new);
  }
}
