/*
 * Holds deposit options: rooms to exclude and a test-note flag. The constructor checks every
 * exclusion against the names 1A to 5A and the list size before copying it, throwing
 * APICommandException on failure. The excludeRoom methods then answer by membership in the copied
 * list.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class DepositPrm extends APIObject implements Serializable {
  private List<String> roomExclusions = new ArrayList<>();
  private boolean useTestNotes;

  public DepositPrm(List<String> roomExclusions, boolean useTestNotes) {
    // verifyRoomExclusions either returns true or throws, so the list is copied whenever
    // construction succeeds. A null list throws NullPointerException from its loop.
    if(verifyRoomExclusions(roomExclusions)) {
      this.roomExclusions.addAll(roomExclusions);
    }
    this.useTestNotes = useTestNotes;
  }
  
  public boolean excludeRoom1A() {
    return this.roomExclusions.contains("1A");
  }
  public boolean excludeRoom2A() {
    return this.roomExclusions.contains("2A");
  }
  
  public boolean excludeRoom3A() {
    return this.roomExclusions.contains("3A");
  }

  public boolean excludeRoom4A() {
    return this.roomExclusions.contains("4A");
  }

  public boolean excludeRoom5A() {
    return this.roomExclusions.contains("5A");
  }

  public boolean useTestNotes() {
    return this.useTestNotes;
  }
  
  private boolean verifyRoomExclusions(List<String> exclusions) {
    for (String room : exclusions) {
      // Matching is exact and case-sensitive. Duplicates pass this check, so a list such as 1A, 1A
      // is accepted.
      if(Stream.of("1A", "2A", "3A", "4A", "5A").noneMatch(room::equals)) {
        throw new APICommandException(EnvoyError.BADPARAMETER,
          "Invalid room exclusion. Valid values are 1A, 2A, 3A, 4A, or 5A. Value received was " + room);
      }
    }
    // Each entry is already one of five names, so more than five entries can only come from
    // duplicates.
    if (exclusions.size() > 5) {
      throw new APICommandException(EnvoyError.BADPARAMETER,
          "Room exclusion has too many values. Five is the maximum size.");
    }
    return true;
  }
}
