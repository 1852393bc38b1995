/*
 * Maps the variant string a machine reports to one of three machine variants, each with a
 * human-readable label for display; fromMachineId does the lookup with a string switch.
 */
package com.valvoria.envoy.cm18;

enum AdvancedVariant {

    Cm18("CM18"),
    Cm18Solo("CM18 Solo"),
    OM61("OM61");

    private static final String REPORTED_VARIANT_CM18SOLO = "CM18Solo";
    private static final String REPORTED_VARIANT_OM61 = "OM61";

    private String readableVariant;

    AdvancedVariant(String readableVariant) {
        this.readableVariant = readableVariant;
    }

    String getReadable() {
        return this.readableVariant;
    }

    /**
     * Matching is exact and case-sensitive, so "CM18Solo" gives Cm18Solo, while the readable form
     * "CM18 Solo" or "om61" falls to the default Cm18; a null input skips the switch and returns
     * null.
     */
    public static AdvancedVariant fromMachineId(String reportedAdvancedVariant) {
        AdvancedVariant determined = null;
        if (reportedAdvancedVariant != null) {
            switch (reportedAdvancedVariant) {
                case REPORTED_VARIANT_OM61:
                    determined = OM61;
                    break;
                case REPORTED_VARIANT_CM18SOLO:
                    determined = Cm18Solo;
                    break;
                // add new cases here whenever needed, keep "keyword" of OEM Name
                default:
                    determined = Cm18;
                    break;
            }
        }
        return determined;
    }
}
