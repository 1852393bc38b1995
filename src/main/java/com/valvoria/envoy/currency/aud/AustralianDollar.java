/*
 * Singleton catalogue of Australian dollar denominations. The private constructor registers seven
 * Note and six Coin instances with the Currency base, and getInstance builds the catalogue on
 * first use. The size lookups accept any Denomination, find the registered entry equal to it in
 * getFullDenomList, and read the dimensions from that entry. A caller can therefore pass an equal
 * copy rather than the registered object itself.
 */
package com.valvoria.envoy.currency.aud;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;

public final class AustralianDollar extends Currency {
  
  private static AustralianDollar instance;

  private AustralianDollar() {
    setCurCode(CurrencyCode.AUD);
    //                                   value  length  thickness
    addDenomination(new Note(1.0, 140.0, 11.3));
    addDenomination(new Note(2.0, 145.0, 12.56));
    addDenomination(new Note(5.0, 150.0, 12.59));
    addDenomination(new Note(10.0, 155.0, 12.94));
    addDenomination(new Note(20.0, 160.0, 13.32));
    addDenomination(new Note(50.0, 165.0, 14.0));
    addDenomination(new Note(100.0, 172.0, 14.08));

    //                                  value   diameter
    addDenomination(new Coin("¢", 5.0,  19.41));
    addDenomination(new Coin("¢", 10.0, 23.6));
    addDenomination(new Coin("¢", 20.0, 28.65));
    addDenomination(new Coin("¢", 50.0, 31.65));
    addDenomination(new Coin("$", 100.0, 25.0));
    addDenomination(new Coin("$", 200.0, 20.5));
  }
  
  @Override
  public String getBillSym() { return Note.SYMBOL; }
  @Override
  public String getCoinSym() { return Coin.SYMBOL; }
  
  /**
   * Returns null for null input or for a denomination equal to none registered; if several entries
   * were equal, the first in list order wins.
   */
  Denomination matchDenomination(final Denomination denom) {
    return denom == null ? null :
           getFullDenomList().stream()
                             .filter(d -> d.equals(denom))
                             .findFirst()
                             .orElse(null);
  }
  
  /**
   * Unmatched or null input gives 0 instead of an exception; getShortEdgeLength and getThickness
   * below behave the same way.
   */
  @Override
  public int getLongEdgeLength(final Denomination denom)
           throws IllegalArgumentException {
    final Denomination d = matchDenomination(denom);
    return d == null ? 0 : d.getLongEdgeLength();
  }

  @Override
  public int getShortEdgeLength(final Denomination denom)
           throws IllegalArgumentException {
    final Denomination d = matchDenomination(denom);
    return d == null ? 0 : d.getShortEdgeLength();
  }
 
  @Override
  public int getThickness(final Denomination denom)
           throws IllegalArgumentException {
    final Denomination d = matchDenomination(denom);
    return d == null ? 0 : d.getThickness();
  }

  /**
   * The instance is built on the first call and the same object is returned afterwards; nothing
   * else in this class assigns instance.
   */
  public static AustralianDollar getInstance() {
    if(instance == null) instance = new AustralianDollar();
    return instance;
  }
}
