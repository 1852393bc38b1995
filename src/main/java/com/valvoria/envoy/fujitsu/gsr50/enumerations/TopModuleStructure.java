package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the top module structures.
 */
public enum TopModuleStructure {
    Bunch,
    Single,
    SingleDepositSemiBunchDispense;

    /**
     * Gets top module structure that matches the specified value.
     *
     * @param value The specified value.
     * @return The top module structure that matches the specified value, or null if one doesn't match.
     */
    public static TopModuleStructure fromValue(int value) {
        // Ordinal matching maps 0 to Bunch and 2 to SingleDepositSemiBunchDispense. Null comes
        // back for anything else.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
