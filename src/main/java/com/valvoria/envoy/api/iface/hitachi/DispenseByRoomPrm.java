/*
 * Dispense parameters keyed by room name, accepting only 2A to 5A after DispensePrm has checked
 * the map size and note total.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Stream;

public class DispenseByRoomPrm extends DispensePrm implements Serializable {
  public DispenseByRoomPrm(Map<String, Integer> dispenseMap, boolean useTestNotes) {
    super(dispenseMap, useTestNotes);
    verifyRoomParameters(dispenseMap);
  }

  private void verifyRoomParameters(Map<String, Integer> dispenseMap) {
    for (String room : dispenseMap.keySet()) {
      // Room 1A is not accepted here, unlike deposit exclusions. Matching is exact and
      // case-sensitive, so "2a" throws.
      if(Stream.of("2A", "3A", "4A", "5A").noneMatch(room::equals)) {
        throw new APICommandException(
            EnvoyError.BADPARAMETER,
                "Valid room values are 2A, 3A, 4A, or 5A. The value sent, " + room + " is not valid."
            );
      }
    }
  }
}
