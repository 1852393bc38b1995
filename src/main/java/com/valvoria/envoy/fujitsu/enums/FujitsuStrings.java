/*
 * Named string constants for the Fujitsu code, namely error messages, log format patterns and the
 * logger name, each read through get().
 */
package com.valvoria.envoy.fujitsu.enums;

/**
 * Namespace for String constants.
 *
 */
public enum FujitsuStrings {

    DUMMY_CMD_NAME("FujitsuCmd"),
    EMPTY_MEDIA_ARRAY("Media mapping array is empty."),
    /**
     * Format pattern with a %d placeholder, so it must go through String.format with one integer
     * argument.
     */
    FMT_WRONG_MEDIA_MAPPING_ARRAY_SIZE("Media mappings must have %d entries."),
    NULL_MEDIA_MAPPINGS("Cannot set null media mappings."),
    MEDIA_MAPPINGS_NOT_SET("Media mappings are not set"),
    CANNOT_SET_0000("Cannot set any cassette to 0000."),
    NOT_SAME_CURRENCY("Cannot map to mixed currencies."),
    UNSUPPORTED_CURRENCY("Currency is not supported."),
    EXCEPTION_MESSAGE("Exception occurred"),
    /**
     * Takes five arguments; each %12.12s pads its value to twelve characters and cuts longer ones
     * to twelve, keeping the log columns aligned.
     */
    LOG_ENTRY_FORMAT(" %s %12.12s | %12.12s | %s | %s"),
    /**
     * Same layout as LOG_ENTRY_FORMAT without the leading %s and space, so it takes four
     * arguments.
     */
    LOGGER_FORMAT_RS232CB("%12.12s | %12.12s | %s | %s"),
    LOGGER_NAME("fujitsu");

    private final String constant;

    FujitsuStrings(String constant) {
        this.constant = constant;
    }

    public String get() {
        return constant;
    }
}
