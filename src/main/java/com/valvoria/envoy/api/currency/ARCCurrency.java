/*
 * Sets up ARC as one lazily created Currency whose constructor registers six coins and seven bills
 * under CurrencyCode.ARC. The symbol getters return fixed coin and bill strings. The three size
 * getters answer only for bills, where every bill shares one long edge, short edge and thickness;
 * any other money type is refused with IllegalArgumentException.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * ARC currency.
 */
public final class ARCCurrency extends Currency implements Serializable {
  private static final String COINSYM = "\u00A2";
  private static final String BILLSYM = "$";
  /**
   * One set of dimensions serves every ARC bill whatever its face value, and the getters below
   * return these unchanged.
   */
  private static final int BILL_LENGTH_LONG_EDGE = 154;
  private static final int BILL_LENGTH_SHORT_EDGE = 66;
  private static final int BILL_THICKNESS = 13;

  private static ARCCurrency instance = null;

  /**
   * Private constructor; use getInstance().
   */
  private ARCCurrency() {
    // The code is set on the currency before denominations are added, and each Denomination below
    // also carries CurrencyCode.ARC itself.
    this.setCurCode(CurrencyCode.ARC);

    // Coins pass 100 as the fourth argument and bills pass 1. So the 10 coin and the 10 bill
    // differ only in money type, symbol and that argument.
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 1));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 5));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 10));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 25));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 50));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.COIN, COINSYM, 100, 100));

    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 1));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 2));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 5));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 10));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 20));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 50));
    this.addDenomination(new Denomination(CurrencyCode.ARC, MoneyType.BILL, BILLSYM, 1, 100));
  }

  /**
   * Creates the instance on the first call and hands back that same object on every later call.
   */
  public static ARCCurrency getInstance() {
    if (instance == null) {
      instance = new ARCCurrency();
    }
    return instance;
  }

  @Override
  public int getLongEdgeLength(Denomination denomination) {
    // A null denomination fails at getType with NullPointerException. COIN, or any other non-BILL
    // type, reaches the default branch and throws.
    switch (denomination.getType()) {
      case BILL:
        return BILL_LENGTH_LONG_EDGE;
      default:
        throw new IllegalArgumentException("Denomination does not have a long edge: " + denomination.getType());
    }
  }

  @Override
  public int getShortEdgeLength(Denomination denomination) {
    switch (denomination.getType()) {
      case BILL:
        return BILL_LENGTH_SHORT_EDGE;
      default:
        throw new IllegalArgumentException("Denomination does not have a short edge: " + denomination.getType());
    }
  }

  @Override
  public int getThickness(Denomination denomination) {
    switch (denomination.getType()) {
      case BILL:
        return BILL_THICKNESS;
      default:
        throw new IllegalArgumentException("Denomination does not have a thickness: " + denomination.getType());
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
