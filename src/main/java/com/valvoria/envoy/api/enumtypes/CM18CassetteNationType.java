/*
 * Two cassette kinds, MULTI and OVERFLOW, with no further data.
 */
package com.valvoria.envoy.api.enumtypes;

public enum CM18CassetteNationType {

  MULTI, OVERFLOW;
}
