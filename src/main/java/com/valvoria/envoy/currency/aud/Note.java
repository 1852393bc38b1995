/*
 * AUD banknote denomination with its own length and thickness and a height of HEIGHT shared by
 * every note.
 */
package com.valvoria.envoy.currency.aud;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.currency.INote;

class Note extends Denomination implements INote {
  static final String SYMBOL = "$";
  static final double HEIGHT = 65.0;
  
  private double value;
  private double length;
  private double thickness;
  
  Note(double value, double length, double thickness) {
    // The Denomination base receives sizes truncated by the casts, so thickness 12.56 becomes 12
    // and 11.3 becomes 11, while the getters here return the unrounded doubles.
    super(CurrencyCode.AUD, SYMBOL, (long) value, (int) length, (int) HEIGHT, (int) thickness);
    this.value = value;
    this.length = length;
    this.thickness = thickness;
  }

  @Override
  public CurrencyCode getCurrencyCode() {
    return CurrencyCode.AUD;
  }
  
  @Override
  public double getFaceValue() { return value; }
  @Override
  public double getLength() { return length; }  
  @Override
  public double getHeight() { return HEIGHT; }
  @Override
  public double getNoteThickness() { return thickness; }
}
