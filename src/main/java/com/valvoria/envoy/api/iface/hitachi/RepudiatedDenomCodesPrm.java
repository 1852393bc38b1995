/*
 * Holds the denomination codes for a repudiation request. If any code lies outside 1 to 127, the
 * whole array is rejected with a BADPARAMETER APICommandException. The caller's array is stored as
 * given.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;

public class RepudiatedDenomCodesPrm implements Serializable {
    private int[] repudiatedDenoms;

    public RepudiatedDenomCodesPrm(int[] repudiatedDenoms) {
        verifyParameters(repudiatedDenoms);
        this.repudiatedDenoms = repudiatedDenoms;
    }

    public int[] getRepudiatedDenoms() {
        return repudiatedDenoms;
    }

    private void verifyParameters(int[] repudiatedDenoms) {
        // An empty array passes, and duplicate codes are not checked.
        for (int repudiatedDenom : repudiatedDenoms) {
            if (repudiatedDenom < 1 || repudiatedDenom > 127) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Valid denomination codes are 1-127.  Value received was " + repudiatedDenom);
            }
        }
    }
}
