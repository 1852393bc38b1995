/*
 * Holds up to four per-cassette dimension values, keyed by cassette position 1 to 4, and turns
 * them into a four-byte block. The constructor validates the map before storing it, so an instance
 * only holds a map that passed the size and range checks. getDimensionData lays the values out by
 * position, and getSelectedList hands out a copy.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.HashMap;

public class DimensionByPositionPrm extends APIObject implements Serializable {

    /**
     * Starts empty, so the no-argument constructor gives a map with no positions set, which
     * encodes as four zero bytes.
     */
    private HashMap<Integer, Integer> dimensions = new HashMap<>();

    public DimensionByPositionPrm(HashMap<Integer, Integer> list) {
        // verifyParameters throws rather than returning false, so an invalid map stops
        // construction; the caller's map itself is stored, not a copy.
        if (verifyParameters(list)) {
            dimensions = list;
        }
    }

    public DimensionByPositionPrm() {
        this(new HashMap<>());
    }

    public HashMap<Integer, Integer> getSelectedList() {
        return new HashMap<>(dimensions);
    }

    public byte[] getDimensionData() {
        byte[] dimensionData = new byte[4];

        if (dimensions == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Dimension parameters have not been set.");
        } else {
            // Key n goes to byte n-1, absent keys give 0, and keys outside 1 to 4 are never read;
            // e.g. {1:60, 3:75} yields [60, 0, 75, 0].
            for (int i  = 0; i < 4; i++) {
                if (dimensions.get(i + 1) != null) {
                    dimensionData[i] = dimensions.get(i + 1).byteValue();
                } else {
                    dimensionData[i] = 0;
                }
            }
        }

        return dimensionData;
    }


    private boolean verifyParameters(HashMap<Integer, Integer> list) {
        if (list == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Dimension parameter is null.");
        }

        if (list.size() > 4) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Dimensions per Cassette size must be less than or equal to 4.  " +
                                                                   "Actual size is " + list.size());
        }

        // Every value must lie in 60 to 79 inclusive, while the keys themselves are not checked.
        for (Integer integer : list.values()) {
            if (integer < 60 || integer > 79) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Multi-Dispense dimensions must be a minimum value of 60 and a maximum of 79.  " +
                                                                       "Actual value is " + integer);
            }
        }

        return true;
    }
}
