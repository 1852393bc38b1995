/*
 * Named integer constants for the Fujitsu code; get() returns the value fixed at each constant's
 * declaration.
 */
package com.valvoria.envoy.fujitsu.enums;

/**
 * Namespace for Integer constants.
 *
 */
public enum FujitsuIntegers {

    MEDIA_MAPPING_ARRAY_SIZE(16),
    MAX_DATA_SIZE(512),
    COMMLINK_TIMEOUT(30_000);

    private final int constant;

    FujitsuIntegers(int constant) {
        this.constant = constant;
    }

    public int get() {
        return constant;
    }
}
