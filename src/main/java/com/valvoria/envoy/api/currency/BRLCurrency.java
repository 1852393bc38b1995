/*
 * Defines the Brazilian real as one lazily created Currency with six coins and seven notes, where
 * note sizes vary by face value. Each size getter rejects null and non-bill denominations, then
 * looks the note up through getNote. It finds the note's face value in NOTE_FACE_VALUES by binary
 * search and reads the size at that same index in the parallel edge arrays. The currency code
 * comes from a getCurCode override rather than a setCurCode call.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

public class BRLCurrency extends Currency implements Serializable {

  private static final String COIN_SYMBOL = "\u00A2";   // cents
  private static final int COIN_DENOMINATOR = 100;

  private static final String NOTE_SYMBOL = "R$";      // reais
  private static final int NOTE_DENOMINATOR = 1;
  /**
   * NOTE_FACE_VALUES must stay sorted ascending for Arrays.binarySearch. The edge arrays must list
   * sizes in the same order, so index 4 means the 20 note in all three.
   */
  private static final long[] NOTE_FACE_VALUES = { 1, 2, 5, 10, 20, 50, 100 };
  private static final int[] NOTE_LONG_EDGES = { 140, 121, 128, 135, 142, 149, 156 };
  private static final int[] NOTE_SHORT_EDGES = {   65,  65,  65,  65,  65,  70,  70 };
  private static final int NOTE_THICKNESS = 13;

  private static BRLCurrency instance = null;

  /**
   * Unlike the other currencies, no setCurCode call is made here; the getCurCode override below
   * supplies BRL instead.
   */
  private BRLCurrency() {
    super();

    // Coins and notes.
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 1));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 5));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 10));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 25));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 50));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 100));

    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 1));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 2));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 5));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 10));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 20));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 50));
    this.addDenomination(new Denomination(CurrencyCode.BRL, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 100));
  }

  @Override
  public CurrencyCode getCurCode() {
    return CurrencyCode.BRL;
  }

  @Override
  public String getCoinSym() {
    return COIN_SYMBOL;
  }

  @Override
  public String getBillSym() {
    return NOTE_SYMBOL;
  }

  /**
   * Looks up the registered bill with this face value through the inherited denom method,
   * narrowing the long value to int first.
   */
  private Denomination getNote(long faceValue) throws IllegalArgumentException {
    return this.denom(MoneyType.BILL, (int) faceValue);
  }

  @Override
  public int getLongEdgeLength(Denomination denomination) throws IllegalArgumentException {
    if (denomination == null) {
      throw new IllegalArgumentException("Unable to get the long-edge length of a null denomination.");
    }
    if (denomination.getType() != MoneyType.BILL) {
      throw new IllegalArgumentException("Unable to get the long-edge length of a non-bill denomination.");
    }
    // Example: a 50 note sits at index 5 of NOTE_FACE_VALUES, giving a long edge of 149.
    Denomination note = this.getNote(denomination.getValue());
    return NOTE_LONG_EDGES[Arrays.binarySearch(NOTE_FACE_VALUES, note.getValue())];
  }

  @Override
  public int getShortEdgeLength(Denomination denomination) throws IllegalArgumentException {
    if (denomination == null) {
      throw new IllegalArgumentException("Unable to get the short-edge length of a null denomination.");
    }
    if (denomination.getType() != MoneyType.BILL) {
      throw new IllegalArgumentException("Unable to get the short-edge length of a non-bill denomination.");
    }
    // Uses the same lookup as the long edge: the 50 note at index 5 gives 70, while notes 1
    // through 20 all give 65.
    Denomination note = this.getNote(denomination.getValue());
    return NOTE_SHORT_EDGES[Arrays.binarySearch(NOTE_FACE_VALUES, note.getValue())];
  }

  @Override
  public int getThickness(Denomination denomination) throws IllegalArgumentException {
    if (denomination == null) {
      throw new IllegalArgumentException("Unable to get the thickness of a null denomination.");
    }
    if (denomination.getType() != MoneyType.BILL) {
      throw new IllegalArgumentException("Unable to get the thickness of a non-bill denomination.");
    }
    // Every note shares NOTE_THICKNESS, so the result is not kept. The call only runs the same
    // getNote lookup as the edge getters before the constant is returned.
    this.getNote(denomination.getValue());
    return NOTE_THICKNESS;
  }

  /**
   * Built on the first call, then the same object is returned each time.
   */
  public static BRLCurrency getInstance() {
    if (instance == null) {
      instance = new BRLCurrency();
    }
    return instance;
  }
}
