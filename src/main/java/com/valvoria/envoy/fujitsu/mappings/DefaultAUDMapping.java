/*
 * Maps the six media type letters to Australian dollar denominations in ascending order, A to F
 * giving 1, 2, 5, 10, 20 and 50. Each one is built from a fixed string through
 * Denomination.fromString, so any code that works against FujitsuMediaMapping gets these values
 * without change.
 */
package com.valvoria.envoy.fujitsu.mappings;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;

public class DefaultAUDMapping implements FujitsuMediaMapping {
    @Override
    public Media getMediaForTypeA() {
        return Denomination.fromString("AUD$1");
    }

    @Override
    public Media getMediaForTypeB() {
        return Denomination.fromString("AUD$2");
    }

    @Override
    public Media getMediaForTypeC() {
        return Denomination.fromString("AUD$5");
    }

    @Override
    public Media getMediaForTypeD() {
        return Denomination.fromString("AUD$10");
    }

    @Override
    public Media getMediaForTypeE() {
        return Denomination.fromString("AUD$20");
    }

    @Override
    public Media getMediaForTypeF() {
        return Denomination.fromString("AUD$50");
    }
}
