/*
 * Base for dispense parameters. It validates a map of keys to note counts before copying it, then
 * exposes the map with a test-note flag. Subclasses add their key checks after this constructor
 * returns.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class DispensePrm extends APIObject implements Serializable {
  private Map<String, Integer> notesToDispense = new HashMap<>();
  private boolean useTestNotes;
  
  
  public DispensePrm(Map<String, Integer> list, boolean useTestNotes) {
    if (verifyParameters(list)) {
      this.notesToDispense.putAll(list);
      this.useTestNotes = useTestNotes;
    }
  }
  
  public Map<String, Integer> getDispenseMap() {
    // Returns the internal map itself, so changes made by a caller alter this object.
    return this.notesToDispense;
  }
  
  public boolean useTestNotes() {
    return this.useTestNotes;
  }
  
  private boolean verifyParameters(Map<String, Integer> dispenseMap) {
    if(dispenseMap == null) {
      throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense parameter is null.");
    }
    // At most four entries are allowed, one per key.
    if(dispenseMap.size() > 4) {
      throw new APICommandException(
        EnvoyError.BADPARAMETER, 
        "Dispense parameter must be less than or equal to 4." +
          "  Actual size is " + dispenseMap.size()
     );
    }
    int totalNumberOfBanknotes = 0;
    // Sum of all counts: 50, 100 and 60 give 210 and fail the 200 limit. A null value throws
    // NullPointerException during unboxing. Negative counts pass as long as the total stays from 1
    // to 200.
    totalNumberOfBanknotes = dispenseMap.values().stream().mapToInt(Integer::intValue).sum();
    if (totalNumberOfBanknotes < 1 || totalNumberOfBanknotes > 200) {
      throw new APICommandException(
        EnvoyError.BADPARAMETER, "Total requested notes must be from 1 to 200." +
          "  Actual size is " + totalNumberOfBanknotes);
    }
    return true;
  }
}
