package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the cash box structures.
 */
public enum CashBoxStructure {
    One,
    OneTwo,
    OneTwoThree;

    /**
     * Gets the cash box structure that matches the specified value.
     *
     * @param value The specified value.
     * @return The cash box structure that matches the specified value, or null if one doesn't match.
     */
    public static CashBoxStructure fromValue(int value) {
        // Unlike its sibling enums this one is one-based: 1 is One and 3 is OneTwoThree, while 0
        // gives null.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() + 1 == value)
                .findFirst()
                .orElse(null);
    }
}
