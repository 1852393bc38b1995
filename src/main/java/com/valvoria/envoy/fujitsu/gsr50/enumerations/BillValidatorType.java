package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the bill validator types.
 */
public enum BillValidatorType {
    NonEcb,
    Ecb;

    /**
     * Gets the bill validator type that matches the specified value.
     *
     * @param value The specified value.
     * @return The bill validator type that matches the specified value, or null if one doesn't match.
     */
    public static BillValidatorType fromValue(int value) {
        // The value is matched against the ordinal, so 0 is NonEcb and 1 is Ecb. Reordering the
        // constants changes the mapping.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
