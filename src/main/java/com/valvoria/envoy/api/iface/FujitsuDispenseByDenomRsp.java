package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The FujitsuDispenseByDenomRsp is the API object constructed upon an
 * dispense denomination request.  The Object contains a
 * FujitsuDispByPosRsp which contains the binary errors for the recycler.
 */
public class FujitsuDispenseByDenomRsp extends APIObject {

    private FujitsuDispByPosRsp fpr;
    private Map<Denomination, Integer> dispType;
    private Map<Denomination, Integer> rejType;

    public FujitsuDispenseByDenomRsp(FujitsuDispByPosRsp fpr,
                                     Map<Denomination, Integer> dispType, Map<Denomination, Integer> rejType) {
        // Both maps are checked for null before the position response is stored; the position
        // response itself is not checked.
        setRejType(rejType);
        setDispType(dispType);
        setDispByPosRsp(fpr);
    }

    public FujitsuDispenseByDenomRsp(FujitsuDispenseByDenomRsp rsp) {
        // The count maps are copied, and the position response is copied by its getter, so
        // combining one never changes the other.
        this(rsp.getFujDispByPosRsp(), new HashMap<>(rsp.dispType), new HashMap<>(rsp.rejType));
    }

    private void setDispByPosRsp(FujitsuDispByPosRsp fpr) {
        this.fpr = fpr;
    }

    private void setRejType(Map<Denomination, Integer> rejType) {
        validateMap(rejType);
        this.rejType = rejType;
    }

    private void setDispType(Map<Denomination, Integer> dispType) {
        validateMap(dispType);
        this.dispType = dispType;
    }

    public FujitsuCommonRsp getFujCommonRsp() {
        return this.fpr.getFujCommonRsp();
    }

    public FujitsuDispByPosRsp getFujDispByPosRsp() {
        // Returns a copy so callers cannot change the stored position counts.
        return new FujitsuDispByPosRsp(this.fpr);
    }

    /**
     * Represents the number of notes dispensed from a Denomination
     *
     * @param type Denomination.
     * @return int
     */
    public int getDispensedByDenom(Denomination type) {
        // A null denomination is rejected; an unknown one counts as zero.
        if (type == null)
            throw new APICommandException(EnvoyError.BADPARAMETER, "Bad denom type in getDispensedByDenom");
        int count = 0;
        if (dispType.containsKey(type))
            count = dispType.get(type);
        return count;
    }

    /**
     * Represents the number of notes dispensed from a Position
     *
     * @param position Fujitsu Position
     * @return int
     */
    public int getDispensedByPosition(int position) {
        return fpr.getDispensedByPosition(position);
    }

    /**
     * Represents the number of notes rejected from a Position
     *
     * @param position Fujitsu Position
     * @return int
     */
    public int getRejectedByPosition(int position) {
        return fpr.getRejectedByPosition(position);
    }

    /**
     * Represents the number of notes rejected of a Denomination.
     *
     * @param type Denomination
     * @return int
     */
    public int getRejectedByDenom(Denomination type) {
        // A null denomination is rejected; an unknown one counts as zero.
        if (type == null) throw new APICommandException(EnvoyError.BADPARAMETER, "Bad denom type in getRejectedByDenom");
        int count = 0;
        if (rejType.containsKey(type))
            count = rejType.get(type);
        return count;
    }

    /**
     * @return The valid Denominations in the Dispense map.
     */
    public Set<Denomination> getDispensedDenoms() {
        // The returned set is backed by the internal map.
        return this.dispType.keySet();
    }

    /**
     * @return The valid Denominations in the Rejected map.
     */
    public Set<Denomination> getRejectedDenoms() {
        return this.rejType.keySet();
    }

    /**
     * INTERNAL USE ONLY!
     * Adds the dispensed and rejected counts of the given response to this one.
     *
     * @param rsp the response to add
     */
    public void combineDenomRsp(FujitsuDispenseByDenomRsp rsp) {
        // Position counts are combined first, then denomination counts of the given response are
        // added to these; for example 4 plus 3 stores 7.
        fpr.combinePositionRsp(rsp.getFujDispByPosRsp());
        // Unlike the position combine, zero counts are also written, so a denomination may appear
        // here with a count of zero.
        for (Denomination d : rsp.getDispensedDenoms())
            dispType.put(d, this.getDispensedByDenom(d) + rsp.getDispensedByDenom(d));
        for (Denomination d : rsp.getRejectedDenoms()) {
            rejType.put(d, this.getRejectedByDenom(d) + rsp.getRejectedByDenom(d));
        }
    }

    /***
     * Validates a map to ensure it is not null.
     *
     * @param map A map
     */
    private void validateMap(Map<Denomination, Integer> map) {
        if (map == null)
            throw new APICommandException(EnvoyError.BADPARAMETER, "Map parameter must not be null");
    }
}
