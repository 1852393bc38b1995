/*
 * Three values for a cassette's enabled state, including UNKNOWN.
 */
package com.valvoria.envoy.api.enumtypes;

public enum CM18CassetteEnabled {

  YES, NO, UNKNOWN;
}
