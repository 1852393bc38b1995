/*
 * Turns the ASCII end-code byte of a GSR50 reply into a termination status.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

public enum GSR50EndCode {
  N("Normal termination"),
  E("Terminated with error"),
  B("In progress");

  private static final String MSG_UNKNOWN_CODE = "ASCII code is not associated with a GSR50 End Code";

  private String description;

  public String getDescription() {
    return description;
  }

  GSR50EndCode(String description) {
    this.description = description;
  }

  /**
   * Accepts the ASCII letters 'N' (0x4E), 'B' (0x42) and 'E' (0x45). Any other value, such as
   * 0x6E, throws BADPARAMETER.
   */
  public static GSR50EndCode fromInt(int newCode) {
    switch (newCode) {
      case 0x4E:
        return N;
      case 0x42:
        return B;
      case 0x45:
        return E;
      default:
        throw new APICommandException(EnvoyError.BADPARAMETER, MSG_UNKNOWN_CODE);
    }
  }
}
