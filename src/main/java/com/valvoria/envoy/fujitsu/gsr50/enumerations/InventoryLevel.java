package com.valvoria.envoy.fujitsu.gsr50.enumerations;

import java.util.Arrays;

/**
 * Defines the inventory levels.
 */
public enum InventoryLevel {
    Empty,
    NearEmpty,
    Normal,
    NearFull,
    Full;

    /**
     * Gets the inventory level that matches the specified value.
     *
     * @param value The specified value.
     * @return The inventory level that matches the specified value, or null if one doesn't match.
     */
    public static InventoryLevel fromValue(int value) {
        // Ordinal matching maps 0 to Empty and 4 to Full. Constants must stay in this order to
        // keep the mapping.
        return Arrays.stream(values())
                .filter(level -> level.ordinal() == value)
                .findFirst()
                .orElse(null);
    }
}
