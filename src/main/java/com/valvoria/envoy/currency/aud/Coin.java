/*
 * AUD coin denomination that holds the face value and diameter given to its constructor. The
 * symbol passed in goes to the Denomination base, while SYMBOL is what AustralianDollar reports as
 * its coin symbol.
 */
package com.valvoria.envoy.currency.aud;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.currency.ICoin;

class Coin extends Denomination implements ICoin {
  static final String SYMBOL = "¢";
  
  private static final double DENOMINATOR = 100.0;
  
  private double value;
  private double diameter;
  
  Coin(String sym, double value, double diameter) {
    // The value is passed as a count over DENOMINATOR, so 50.0 becomes 50 over 100; getFaceValue
    // still returns 50.0.
    super(CurrencyCode.AUD, sym, (long) value, (long) DENOMINATOR);
    this.value =  value;
    this.diameter = diameter;
  }

  @Override
  public CurrencyCode getCurrencyCode() {
    return CurrencyCode.AUD;
  }
  
  @Override
  public double getFaceValue() { return value; }
  @Override
  public double getDiameter() { return diameter; }  
}
