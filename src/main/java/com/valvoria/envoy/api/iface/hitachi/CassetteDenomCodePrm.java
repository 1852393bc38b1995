/*
 * Holds denomination code lists for cassette rooms 1A, 1B, 1C and 2A through 5A for transmission
 * to the HCM2. The constructor checks each list before storing it: the A rooms go through
 * validateDenoms, while 1B and 1C go through validateBCDenoms. A bad code throws
 * APICommandException, so no object is created.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class CassetteDenomCodePrm extends APIObject implements Serializable {

    private int[] denom1A;
    private int[] denom1B;
    private int[] denom1C;
    private int[] denom2A;
    private int[] denom3A;
    private int[] denom4A;
    private int[] denom5A;

    public CassetteDenomCodePrm(int[] denominationCodes1A, int[] denominationCodes1B, int[] denominationCodes1C, int[] denominationCodes2A, int[] denominationCodes3A, int[] denominationCodes4A, int[] denominationCodes5A) {
        // The validators never return false, so each field is either assigned or construction
        // stops with an exception.
        if(validateDenoms(denominationCodes1A)) {
            this.denom1A = denominationCodes1A;
        }
        if(validateBCDenoms(denominationCodes1B)) {
             this.denom1B = denominationCodes1B;
        }
        if(validateBCDenoms(denominationCodes1C)) {
                this.denom1C = denominationCodes1C;
        }
        if(validateDenoms(denominationCodes2A)) {
            this.denom2A = denominationCodes2A;
        }
        if(validateDenoms(denominationCodes3A)) {
            this.denom3A = denominationCodes3A;
        }
        if(validateDenoms(denominationCodes4A)) {
            this.denom4A = denominationCodes4A;
        }
        if(validateDenoms(denominationCodes5A)) {
            this.denom5A = denominationCodes5A;
        }
    }

    public int[] get1ADenomCode() {
        return denom1A;
    }

    public int[] get1BDenomCode() {
        return denom1B;
    }

    public int[] get1CDenomCode() {
        return denom1C;
    }

    public int[] get2ADenomCode() {
        return denom2A;
    }

    public int[] get3ADenomCode() {
        return denom3A;
    }

    public int[] get4ADenomCode() {
        return denom4A;
    }

    public int[] get5ADenomCode() {
        return denom5A;
    }

    //checks each value for proper transmission to the HCM2
    private boolean validateDenoms(int[] denoms){
        for (int denom : denoms) {
            // Accepts 0 through 128 inclusive; for example, 129 or -1 throws, and the offending
            // value appears in the message.
            if (denom < 0 || denom > 128) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette denomination code is not valid.  Valid values are 1-128. Value received was " + denom + ".");
            }
        }
        return true;
    }

    //checks B and C values for proper transmission to the HCM2
    private boolean validateBCDenoms(int[] denoms){
        //handle a possible pass in of value 0
        if(denoms.length == 0 || denoms[0] == 0){
            // Only the first element is inspected, so an empty list or a list starting with 0 is
            // stored unchecked; [0, 200] passes without the 200 being checked.
            return true;
        } else {
            return validateDenoms(denoms);
        }
    }
}
