/*
 * Defines the South African rand as a single, lazily created currency object. The constructor sets
 * its code and registers five bill and six coin denominations through the Currency base class. It
 * also fills two parallel tables that pair each bill face value with a long-edge length. The size
 * getters answer only for bills: they look up the long edge by face value and return fixed
 * short-edge and thickness constants. Every other money type is rejected with
 * IllegalArgumentException.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

public final class ZARCurrency extends Currency implements Serializable {

  private static final String COINSYM = "c";
  private static final String BILLSYM = "R";
  private static final int BILL_THICKNESS = 12;
  private static final int BILL_SHORTEDGE = 70;
  /**
   * Created on the first getInstance call and handed back to every later caller.
   */
  private static ZARCurrency instance;

  /**
   * Must stay in ascending order, because getLongEdgeLength finds a face value with
   * Arrays.binarySearch.
   */
  private final int[] billFaceValues;
  /**
   * Position i holds the long edge for the face value at position i of billFaceValues, so the two
   * arrays must keep the same length and order.
   */
  private final int[] billLengthsLongEdge;

  /**
   * Get Instance.
   *
   * @return instance
   */
  public static ZARCurrency getInstance() {
    if (null == instance) {
      instance = new ZARCurrency();
    }
    return instance;
  }

  private ZARCurrency() {
    setCurCode(CurrencyCode.ZAR);
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.BILL, BILLSYM, 1, 10));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.BILL, BILLSYM, 1, 20));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.BILL, BILLSYM, 1, 50));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.BILL, BILLSYM, 1, 100));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.BILL, BILLSYM, 1, 200));
    // Mirrors the five bill denominations added just above; a bill added there needs a matching
    // entry here and in billLengthsLongEdge.
    this.billFaceValues = new int[]{10, 20, 50, 100, 200};
    this.billLengthsLongEdge = new int[]{128, 134, 140, 146, 152};

    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 10));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 20));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 50));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 100));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 200));
    addDenomination(new Denomination(CurrencyCode.ZAR, MoneyType.COIN, COINSYM, 100, 500));
  }

  @Override
  public int getLongEdgeLength(Denomination denom) throws IllegalArgumentException {
    switch (denom.getType()) {
      case BILL:
        // For example, a face value of 50 is found at index 2, so the result is 140. The face
        // value must be one of the five listed, since binarySearch gives a negative result for
        // anything else.
        return billLengthsLongEdge[Arrays.binarySearch(billFaceValues, (int) denom.getValue())];
      // Coins and any other non-bill type end up here.
      default:
        throw new IllegalArgumentException("Denomination does not have a long edge: " + denom.getType());
    }
  }

  @Override
  public int getShortEdgeLength(Denomination denom) throws IllegalArgumentException {
    switch (denom.getType()) {
      case BILL:
        return BILL_SHORTEDGE;
      default:
        throw new IllegalArgumentException("Denomination does not have a short edge: " + denom.getType());
    }
  }

  @Override
  public int getThickness(Denomination denom) throws IllegalArgumentException {
    switch (denom.getType()) {
      case BILL:
        return BILL_THICKNESS;
      default:
        throw new IllegalArgumentException("Denomination does not have a thickness: " + denom.getType());
    }
  }

  @Override
  public String getBillSym() {
    return BILLSYM;
  }

  @Override
  public String getCoinSym() {
    return COINSYM;
  }

}
