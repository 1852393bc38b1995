/*
 * Two values for the long or short edge, with no other behavior.
 */
package com.valvoria.envoy.api.enumtypes;

public enum EdgeOrientation {

  LONG, SHORT;

}
