/*
 * A valuable coin that also reports its diameter.
 */
package com.valvoria.envoy.currency;

public interface ICoin extends IValuable {
  double getDiameter();
}
