package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the exception box structures.
 */
public enum ExceptionBoxStructure {
    None,
    One,
    OneTwo;

    /**
     * Gets the exception box structure that matches the specified value.
     *
     * @param value The specified value.
     * @return The exception box structure that matches the specified value, or null if one doesn't match.
     */
    public static ExceptionBoxStructure fromValue(int value) {
        // The value is matched against the ordinal, so 0 is None. Out-of-range values give null,
        // not an exception.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
