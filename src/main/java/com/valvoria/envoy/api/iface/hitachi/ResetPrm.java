/*
 * Validates and holds the reset type for a device reset command.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.stream.Stream;

public class ResetPrm extends APIObject implements Serializable {
    private String resetType;

    public ResetPrm(String resetType) {
        // verifyParameters either returns true or throws, so resetType is always set once the
        // constructor returns.
        if (verifyParameters(resetType)) this.resetType = resetType;
    }

    public String getResetType() {
        return resetType;
    }

    private boolean verifyParameters(final String resetType) {
        if (resetType == null || resetType.isEmpty()) throw new APICommandException(EnvoyError.BADPARAMETER, "Reset type parameter is null.");
        // Matching is exact and case-sensitive: only Reset, Saving Reset or Quick Reset pass, so
        // "reset" in lower case throws BADPARAMETER.
        if (Stream.of("Reset", "Saving Reset", "Quick Reset").noneMatch(resetType::equals)) throw new APICommandException(EnvoyError.BADPARAMETER, "Reset type is invalid. Valid values are Reset, Saving Reset, and Quick Reset.");

        return true;
    }
}
