package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.util.HashMap;
import java.util.Map;

/**
 * The FujitsuDispByPosRsp is the API object constructed when a read
 * response has been received.  The Object contains a
 * FujitsuCommonRsp which contains the fcot errors for the Device.
 */
public class FujitsuDispByPosRsp extends APIObject {

    private FujitsuCommonRsp fcr;
    private FujitsuSensorLevel sens;

    private Map<Integer, Integer> dispPos;
    private Map<Integer, Integer> rejPos;

    public FujitsuDispByPosRsp(FujitsuCommonRsp commonRsp, FujitsuSensorLevel sensors, Map<Integer, Integer> dispPos,
                               Map<Integer, Integer> rejPos) {
        setCommonRsp(commonRsp);
        setSensors(sensors);
        // Reject counts are set before dispense counts, and both after the common response,
        // because validation looks positions up in the common response.
        setRejCount(rejPos);
        setDispCount(dispPos);
    }

    public FujitsuDispByPosRsp(FujitsuDispByPosRsp rsp) {
        // The count maps are copied so the copy and the original can be combined independently;
        // the common response is copied by its getter.
        this(rsp.getFujCommonRsp(), rsp.getSensors(), new HashMap<Integer, Integer>(rsp.dispPos), new HashMap<Integer, Integer>(rsp.rejPos));
    }

    private void setCommonRsp(FujitsuCommonRsp fcr) {
        this.fcr = fcr;
    }

    protected void setSensors(FujitsuSensorLevel sens) {
        this.sens = sens;
    }

    private void setRejCount(Map<Integer, Integer> rejPos) {
        validateMap(rejPos);
        for (Integer position : rejPos.keySet()) {
            CassettePosition.check(position);
            // A position with no cassette info may appear only with a zero count; a non-zero count
            // there is rejected.
            CassettePosition cps = fcr.getCassetteInfo(position);
            if (cps == null && rejPos.get(position) != 0)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Detected rejected notes from missing position.");
        }
        this.rejPos = rejPos;
    }

    private void setDispCount(Map<Integer, Integer> dispPos) {
        validateMap(dispPos);
        for (Integer position : dispPos.keySet()) {
            CassettePosition.check(position);
            CassettePosition cps = fcr.getCassetteInfo(position);
            if (cps == null && dispPos.get(position) != 0)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Detected dispensed notes from missing position.");
        }
        this.dispPos = dispPos;
    }

    public FujitsuCommonRsp getFujCommonRsp() {
        // A fresh copy is returned on each call so callers cannot change the stored common
        // response.
        return new FujitsuCommonRsp(this.fcr);
    }

    /**
     * Represents the result of Sensor response
     *
     * @return the sensor levels
     */
    public FujitsuSensorLevel getSensors() {
        return this.sens;
    }

    /**
     * Represents the number of notes dispensed from a Position
     *
     * @param position The Cassette Position
     * @return int
     */
    public int getDispensedByPosition(int position) {
        CassettePosition.check(position);
        int count = 0;
        // A position missing from the map counts as zero, so the getter never returns null.
        if (dispPos.containsKey(position))
            count = dispPos.get(position);
        return count;
    }

    /**
     * Represents the number of notes rejected from a Position
     *
     * @param position The Cassette Position
     * @return int
     */
    public int getRejectedByPosition(int position) {
        CassettePosition.check(position);
        int count = 0;
        if (rejPos.containsKey(position))
            count = rejPos.get(position);
        return count;
    }

    /**
     * INTERNAL USE ONLY
     * Adds the dispensed and rejected counts of positions 1 to 7 of the given response to this one.
     *
     * @param rsp the response to add
     */
    public void combinePositionRsp(FujitsuDispByPosRsp rsp) {
        // Positions 1 to 7 only; counts of other positions in the given response are not added.
        for (int i = 1; i < 8; i++) {
            int dispensedQtyAdd = rsp.getDispensedByPosition(i);
            int rejectedQtyAdd = rsp.getRejectedByPosition(i);
            // Only positive counts are written, so a zero or negative count never adds an entry
            // for a position.
            if (dispensedQtyAdd > 0) {
                // The current count is read through the getter so an absent position starts at
                // zero, for example 3 plus 2 stores 5.
                dispPos.put(i, this.getDispensedByPosition(i) + dispensedQtyAdd);
            }
            if (rejectedQtyAdd > 0)
                rejPos.put(i, this.getRejectedByPosition(i) + rejectedQtyAdd);
        }
    }

    /***
     * Validates a map to ensure it is not null.
     *
     * @param map A map
     */
    private void validateMap(Map<Integer, Integer> map) {
        if (map == null)
            throw new APICommandException(EnvoyError.BADPARAMETER, "Map parameter must not be null");
    }


}
