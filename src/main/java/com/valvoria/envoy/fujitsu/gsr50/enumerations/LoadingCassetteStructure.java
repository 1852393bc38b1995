package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the loading cassette structures.
 */
public enum LoadingCassetteStructure {
    None,
    One,
    OneTwo,
    OneTwoThree;

    /**
     * Gets the loading cassette structure that matches the specified value.
     *
     * @param value The specified value.
     * @return The loading cassette structure that matches the specified value, or null if one doesn't match.
     */
    public static LoadingCassetteStructure fromValue(int value) {
        // The value is matched against the ordinal, so 0 is None and 3 is OneTwoThree. Anything
        // else returns null.
        return Arrays.stream(values())
                .filter(module -> module.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
