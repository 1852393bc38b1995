/*
 * A valuable note that also reports its length, height and thickness.
 */
package com.valvoria.envoy.currency;

public interface INote extends IValuable {
  double getLength();
  double getHeight();
  double getNoteThickness();
}
