/*
 * Defines the Canadian dollar as one lazily created Currency whose constructor registers five
 * bills and six coins under CurrencyCode.CAD, bills first. The size getters answer only for bills,
 * returning one shared long edge, short edge and thickness, and throw IllegalArgumentException for
 * any other money type.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * Canadian Dollar currency.
 */
public final class CADCurrency extends Currency implements Serializable {
  private static final String COINSYM = "\u00A2";
  private static final String BILLSYM = "$";
  private static final int BILL_LENGTH_LONG_EDGE = 152;
  private static final int BILL_LENGTH_SHORT_EDGE = 70;
  /**
   * These dimensions apply to every CAD bill whatever its face value.
   */
  private static final int BILL_THICKNESS = 12;

  private static CADCurrency instance = null;

  /**
   * Private constructor; use getInstance().
   */
  private CADCurrency() {
    // Sets the code on the currency first; each Denomination below also carries CAD itself.
    this.setCurCode(CurrencyCode.CAD);

    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.BILL, BILLSYM, 1, 5));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.BILL, BILLSYM, 1, 10));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.BILL, BILLSYM, 1, 20));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.BILL, BILLSYM, 1, 50));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.BILL, BILLSYM, 1, 100));

    // Coins pass 100 as the fourth argument and bills pass 1. No coin with face value 1 is
    // registered, so the smallest coin here is 5.
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 5));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 10));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 25));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 50));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 100));
    this.addDenomination(new Denomination(CurrencyCode.CAD, MoneyType.COIN, COINSYM, 100, 200));

  }

  /**
   * Creates the instance on the first call and returns that same object afterwards.
   */
  public static CADCurrency getInstance() {
    if (instance == null) {
      instance = new CADCurrency();
    }
    return instance;
  }

  @Override
  public int getLongEdgeLength(Denomination denomination) {
    // A null denomination throws NullPointerException at getType, and any non-BILL type reaches
    // the default branch.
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
