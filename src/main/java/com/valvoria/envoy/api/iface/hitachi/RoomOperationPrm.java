/*
 * Validates and holds the operation for each of seven rooms, keyed by room name such as 1A or 5A.
 * Each getter is a plain map lookup on a fixed key.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Stream;

public class RoomOperationPrm extends APIObject implements Serializable {
    private Map<String, String> roomOperationMap;

    public RoomOperationPrm(Map<String, String> roomOperationMap) {
        // verifyParameters either returns true or throws a BADPARAMETER APICommandException, so
        // the map is always stored once construction succeeds. It is kept by reference, not
        // copied.
        if (verifyParameters(roomOperationMap)) this.roomOperationMap = roomOperationMap;
    }

    public String get1ARoomOperation() {
        return roomOperationMap.get("1A");
    }
    public String get1BRoomOperation() {
        return roomOperationMap.get("1B");
    }
    public String get1CRoomOperation() {
        return roomOperationMap.get("1C");
    }
    public String get2ARoomOperation() {
        return roomOperationMap.get("2A");
    }
    public String get3ARoomOperation() {
        return roomOperationMap.get("3A");
    }
    public String get4ARoomOperation() {
        return roomOperationMap.get("4A");
    }
    public String get5ARoomOperation() {
        return roomOperationMap.get("5A");
    }

    private boolean verifyParameters(Map<String, String> map) {
        if (map == null) throw new APICommandException(EnvoyError.BADPARAMETER, "Room Operation parameter is null.");
        // Only the entry count is checked, not the keys. A map of 7 entries with a key such as 6A
        // passes, and get1ARoomOperation then returns null if 1A is absent.
        if (map.size() != 7) throw new APICommandException(EnvoyError.BADPARAMETER, "Room Operation map must contain exactly 7 elements.  Actual size is " + map.size());
        for (String roomOperation : map.values()) {
            // Values must match Recycle, Deposit, Dispense or Unloaded exactly, including case.
            if (Stream.of("Recycle", "Deposit", "Dispense", "Unloaded").noneMatch(roomOperation::equals))
                throw new APICommandException(EnvoyError.BADPARAMETER, "Valid room operations are Deposit, Recycle, Dispense, and Unloaded. Actual value is " + roomOperation);
        }

        return true;
    }
}
