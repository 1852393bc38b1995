/*
 * Declares six enum constants, LOOSE through CASSETTE, with no fields or behavior.
 */
package com.valvoria.envoy.api.currency;

public enum PackType {
    LOOSE,
    ROLL,
    STRAP,
    BAG,
    CITBAG,
    CASSETTE,
}
