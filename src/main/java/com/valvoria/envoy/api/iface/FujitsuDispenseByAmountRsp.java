/*
 * Wraps a dispense-by-denomination response and adds the total dispensed amount, which the
 * constructor computes once. Most getters forward to the wrapped response, so counts by
 * denomination and by position come from it unchanged. combineResponses merges another response's
 * counts and amount into this one. An exception can be attached with setException, and callers
 * read it through hasException and getException.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;

import java.util.Set;

/**
 * The FujitsuDispenseByAmount is the API object constructed upon an
 * Dispense amount request.  The Object contains a
 * FujitsuDispenseByDenomRsp which contains the binary errors for the recycler.
 */
public class FujitsuDispenseByAmountRsp extends APIObject {

    private FujitsuDispenseByDenomRsp fdr;
    private int amount;
    private APICommandException nextPassException = null;

    /***
     * Computes the dispensed amount from the dispensed denominations of the given response.
     */
    public FujitsuDispenseByAmountRsp(FujitsuDispenseByDenomRsp denomRsp) {
        setFujDispByDenomRsp(denomRsp);
        // Sums value times dispensed count over each dispensed denomination. For example, 3 notes
        // of value 20 and 2 notes of value 5 give 60 + 10 = 70.
        for (Denomination d : denomRsp.getDispensedDenoms()) {
            this.amount += d.getValue() * denomRsp.getDispensedByDenom(d);
        }
    }

    private void setFujDispByDenomRsp(FujitsuDispenseByDenomRsp ftr) {
        this.fdr = ftr;
    }

    public FujitsuCommonRsp getFujCommonRsp() {
        return fdr.getFujCommonRsp();
    }

    public int getDispensedByDenom(Denomination d) {
        return fdr.getDispensedByDenom(d);
    }

    public int getDispensedByPosition(int position) {
        return fdr.getDispensedByPosition(position);
    }

    public int getRejectedByPosition(int position) {
        return fdr.getRejectedByPosition(position);
    }

    public int getRejectedByDenom(Denomination d) {
        return fdr.getRejectedByDenom(d);
    }

    public Set<Denomination> getDispensedDenoms() {
        return fdr.getDispensedDenoms();
    }

    public Set<Denomination> getRejectedDenoms() {
        return fdr.getRejectedDenoms();
    }

    public FujitsuDispenseByDenomRsp getFujDispByDenomRsp() {
        return new FujitsuDispenseByDenomRsp(fdr);
    }

    public int getDispensedAmount() {
        return this.amount;
    }

    public boolean hasException() {
        return nextPassException != null;
    }

    public APICommandException getException() {
        return this.nextPassException;
    }

    public void setException(APICommandException exception) {
        this.nextPassException = exception;
    }

    /**
     * Merges a copy of the other response's counts into the wrapped response, then adds its
     * precomputed amount. Because the total is a sum of value times count, adding the two totals
     * gives the same result as recomputing it from the merged counts.
     */
    public void combineResponses(FujitsuDispenseByAmountRsp rsp) {
        fdr.combineDenomRsp(rsp.getFujDispByDenomRsp());
        this.amount += rsp.getDispensedAmount();
    }
}
