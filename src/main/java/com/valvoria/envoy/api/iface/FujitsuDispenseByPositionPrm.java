/*
 * Holds a dispense request as a map from cassette position to note count, built either from a
 * whole map or from one position and amount. getBillCount reads a single count and returns 0 for a
 * position not in the map. setTestDispense marks the request as a test.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The FujitsuDispenseByPositionPrm is the API object constructed upon an
 * dispense position request.  The Object contains
 * a collection of cassette positions and their associated quantities to try to dispense.
 * <p/>
 * This API object is checked upon initialization.
 */
public class FujitsuDispenseByPositionPrm extends APIObject implements Serializable {

    private Map<Integer, Integer> cassettePos = new HashMap<>();
    private FujitsuDispenseVariablePrm dispenseVariablePrm;
    private boolean testDispense;

    public FujitsuDispenseByPositionPrm(Map<Integer, Integer> positions) {
        // numbersAreSane either throws for a negative position or count or returns true, so the
        // caller's own map is kept. Zero counts pass, and a null map fails with a
        // NullPointerException.
        if (numbersAreSane(positions))
            this.cassettePos = positions;
    }

    /**
     * Adds one entry to the initially empty map once CassettePosition.check accepts the position.
     */
    public FujitsuDispenseByPositionPrm(Integer position, Integer amount) {
        CassettePosition.check(position);
        cassettePos.put(position, amount);
    }

    public Map<Integer, Integer> getCassettePos() {
        return cassettePos;
    }

    public int getBillCount(Integer position) {
        CassettePosition.check(position);
        int count = 0;
        if (cassettePos.containsKey(position))
            count = cassettePos.get(position);
        return count;
    }

    public int getNumPositions() {
        return cassettePos.size();
    }

    private boolean numbersAreSane(Map<Integer, Integer> positions) {
        for (Map.Entry<Integer, Integer> pos : positions.entrySet()) {
            if (pos.getKey() < 0)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette positions should be greater than zero but is " + pos.getKey());
            if (pos.getValue() < 0)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette bill count should be greater than zero but is " + pos.getValue());
        }
        return true;
    }

    public boolean isTestDispense() {
        return testDispense;
    }

    public void setTestDispense() {
        this.testDispense = true;
    }
}
