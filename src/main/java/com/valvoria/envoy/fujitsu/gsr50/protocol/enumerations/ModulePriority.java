/*
 * Lists module priority choices, each encoded as its declaration position, from None as 0 to
 * RecyclingStackerThreeRear as 6; ModulePriorities writes six of them.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

import java.util.Arrays;

public enum ModulePriority {
  None,
  RecyclingStackerOneFront,
  RecyclingStackerOneRear,
  RecyclingStackerTwoFront,
  RecyclingStackerTwoRear,
  RecyclingStackerThreeFront,
  RecyclingStackerThreeRear;

  public byte toValue() {
    return (byte) this.ordinal();
  }

  /**
   * Does a linear search over every constant, so any value outside 0 to 6 throws
   * IllegalArgumentException.
   */
  public static ModulePriority fromValue(final int value) throws IllegalArgumentException {
    return Arrays.stream(ModulePriority.values())
      .filter(enumerated -> enumerated.toValue() == value)
      .findFirst()
      .orElseThrow(IllegalArgumentException::new);
  }
}
