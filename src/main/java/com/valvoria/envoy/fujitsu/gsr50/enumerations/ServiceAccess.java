package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the service accesses.
 */
public enum ServiceAccess {
    Front,
    Rear;

    /**
     * Gets the service access that matches the specified value.
     *
     * @param value The specified value.
     * @return The service access that matches the specified value, or null if one doesn't match.
     */
    public static ServiceAccess fromValue(int value) {
        // The value is matched against the ordinal, so 0 is Front and 1 is Rear. Other values
        // return null.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
