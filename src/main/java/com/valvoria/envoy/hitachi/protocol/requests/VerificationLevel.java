/*
 * Holds a verification level and an unfit level together, and turns text labels into the one-byte
 * codes written into requests. The two converters work only on the string passed in and do not
 * read the stored parameters. The package-private getters expose those parameters to other classes
 * in this package.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;

abstract class VerificationLevel {
    private VerificationLevelPrm verificationLevelPrm;
    private UnfitLevelPrm unfitLevelPrm;
    VerificationLevel(VerificationLevelPrm verificationLevelPrm, UnfitLevelPrm unfitLevelPrm) {
        this.verificationLevelPrm = verificationLevelPrm;
        this.unfitLevelPrm = unfitLevelPrm;
    }

    UnfitLevelPrm getUnfitLevelPrm() {
        return unfitLevelPrm;
    }

    VerificationLevelPrm getVerificationLevelPrm() {
        return verificationLevelPrm;
    }

    /**
     * Matching is exact and case-sensitive, so any label other than the three listed, such as
     * "strict", falls back to 0x01, the same code as "Nominal". A null label makes the switch
     * throw NullPointerException.
     */
    byte convertVerificationLevelToByte(String verificationLevel) {
        byte level;
        switch (verificationLevel) {
            case "Default":
                level = 0x00;
                break;
            case "Nominal":
                level = 0x01;
                break;
            case "Strict":
                level = 0x02;
                break;
            default:
                level = 0x01;
                break;
        }
        return level;
    }

    /**
     * Unknown labels fall back to 0xFF, the same code as "No Check". The cast is needed because
     * 0xFF (255) does not fit a signed byte, so it is stored as -1.
     */
    byte convertUnfitLevelToByte(String unfitLevel) {
        byte level;
        switch (unfitLevel) {
            case "Default":
                level = 0x00;
                break;
            case "Nominal":
                level = 0x01;
                break;
            case "Soft":
                level = 0x02;
                break;
            case "Strict":
                level = 0x03;
                break;
            case "No Check":
                level = (byte) 0xFF;
                break;
            default:
                level = (byte) 0xFF;
                break;
        }
        return level;
    }
}
