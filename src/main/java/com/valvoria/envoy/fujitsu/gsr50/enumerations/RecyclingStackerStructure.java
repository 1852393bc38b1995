package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the recycling stacker structures.
 */
public enum RecyclingStackerStructure {
    None,
    One,
    OneTwo,
    OneTwoThree,
    SingleRecycling;

    /**
     * Gets the recycling stacker structure that matches the specified value.
     *
     * @param value The specified value.
     * @return The recycling stacker structure that matches the specified value, or null if one doesn't match.
     */
    public static RecyclingStackerStructure fromValue(int value) {
        // Ordinal matching maps 4 to SingleRecycling. Inserting a constant earlier would shift
        // every later value.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
