/*
 * Dispense parameters keyed by denomination number as a string. To DispensePrm's checks it adds a
 * rule that each key parses as an integer from 1 to 128.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.Map;

public class DispenseByDenomPrm extends DispensePrm implements Serializable {
  public DispenseByDenomPrm(Map<String, Integer> dispenseMap, boolean useTestNotes) {
    super(dispenseMap, useTestNotes);
    // Runs after the superclass constructor, so the null, size and note-total checks come first. A
    // key such as "0" or "abc" then throws APICommandException.
    verifyDenomParameters(dispenseMap);
  }

  private void verifyDenomParameters(Map<String, Integer> dispenseMap) {
    for (String denom : dispenseMap.keySet()) {
      try {
        int denomInt = Integer.parseInt(denom);
        if (denomInt < 1 || denomInt > 128) {
          throw new APICommandException(
          EnvoyError.BADPARAMETER,
          "Valid dispense by denomination input parameters are from 1 to 128. Actual value received was " + denomInt
          );
        }
      } catch (NumberFormatException e) {
        throw new APICommandException(EnvoyError.BADPARAMETER, "Invalid denomination.  Value received = " + denom);
      }
    }
  }
}
