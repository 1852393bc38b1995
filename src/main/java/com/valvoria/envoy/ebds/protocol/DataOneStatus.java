package com.valvoria.envoy.ebds.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Statuses that can potentially be set on the Data One field of a state response payload.
 */
public enum DataOneStatus {

  Cheated,                                 //<\b Value = 0x(00)01\n

  Rejected,                                //<\b Value = 0x(00)02\n

  Jammed,                                  //<\b Value = 0x(00)04\n

  StackerFull,                             //<\b Value = 0x(00)08\n

  CassetteAttached,                        //<\b Value = 0x(00)10\n

  Paused,                                  //<\b Value = 0x(00)20\n

  CalibratingInProgress;

  /**
   * Converts a data one status field of an omnibus response into a collection of device statuses.
   * @param dataOne   The data one byte on which to base the conversion.
   * @return          The collection of device statuses represented by the passed in value.
   */
  public static List<DataOneStatus> fromValue(byte dataOne) {
    // Every set bit adds a status, so several may be returned; the list is empty when no bit 0-6
    // is set.
    List<DataOneStatus> statuses = new ArrayList<>();
    for (DataOneStatus status : values()) {
      // The bit position is the ordinal, so declaration order is the wire encoding;
      // CalibratingInProgress is bit 6 (0x40). Reordering or inserting constants changes decoding.
      int mask = 1 << status.ordinal();
      if ((mask & dataOne) == mask) {

        statuses.add(status);

      }

    }
    return statuses;
  }

}
