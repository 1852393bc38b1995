/*
 * Holds a per-dispense note limit that defaults to 149 and accepts only 1 to 149 inclusive; any
 * other value throws BADPARAMETER during construction.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class SetDispenseLimitPrm extends APIObject implements Serializable {

    private int parameters = 149;

    public SetDispenseLimitPrm(int parameters) {
        // verifyParameters never returns false, so the field either takes the given value or
        // construction fails; e.g. 0 or 150 throws.
        if(verifyParameters(parameters)) {
            this.parameters = parameters;
        }
    }

    public SetDispenseLimitPrm() {
        this.parameters = 149;
    }
    
    public int getDispenseLimit() {
        return this.parameters;
    }

    private boolean verifyParameters(int limit) {
        if (limit < 1 || limit > 149) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense limit must be greater than 0 and less than 150.");
        }

        return true;
    }
}
