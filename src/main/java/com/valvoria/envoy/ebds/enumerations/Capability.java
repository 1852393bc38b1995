package com.valvoria.envoy.ebds.enumerations;

/**
 * Enumeration of the possible EBDS features.
 *
 */
public enum Capability {
    /**
     * The flag passed to each constant is fixed at compile time and is not read from the device.
     */
    ExtendedPowerUpPolicy(true), OrientationReporting(false), QueryAcceptorIdentifiers(true),
    QueryBNFStatus(false), TestDocuments(true), SetBezel(false), Easitrax(false),
    NoteRetrievedReporting(false), AdvancedBookmark(false), AbdsFirmwareDownloading(false);

    /**
     * Indicator of whether the feature is supported.
     */
    private boolean supported;

    /**
     * Creates an instance of {@code Capability}.
     */
    Capability(boolean status) {
        // The value never changes after construction, so every caller sees the same support flag.
        this.supported = status;
    }

    /**
     * Determines whether the capability is supported.
     *
     * @return {@code true} if the capability is supported; {@code false} otherwise.
     */
    public boolean isSupported() {
        return this.supported;
    }
}
