/*
 * Maps the six media type letters to Indian rupee denominations, A to F giving 1, 5, 10, 20, 50
 * and 100, each built from a fixed string through Denomination.fromString. Swapping this class for
 * another FujitsuMediaMapping changes the denominations without touching its callers.
 */
package com.valvoria.envoy.fujitsu.mappings;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;

public class DefaultINRMapping implements FujitsuMediaMapping {
    @Override
    public Media getMediaForTypeA() {
        return Denomination.fromString("INR\u20b91");
    }

    @Override
    public Media getMediaForTypeB() {
        return Denomination.fromString("INR\u20b95");
    }

    @Override
    public Media getMediaForTypeC() {
        return Denomination.fromString("INR\u20b910");
    }

    @Override
    public Media getMediaForTypeD() {
        return Denomination.fromString("INR\u20b920");
    }

    @Override
    public Media getMediaForTypeE() {
        return Denomination.fromString("INR\u20b950.A");
    }

    @Override
    public Media getMediaForTypeF() {
        return Denomination.fromString("INR\u20b9100");
    }
}
