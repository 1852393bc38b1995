/*
 * Defines the Argentine peso as one lazily created Currency whose constructor registers nine coins
 * and eight bills under CurrencyCode.ARS. Coin face values run from 1 to 1000 and bill face values
 * from 5 to 1000. Several values, such as 5, 10 and 1000, therefore exist as both a coin and a
 * bill, told apart by money type, symbol and the fourth constructor argument. The size getters
 * answer only for bills, using one shared set of dimensions, and throw IllegalArgumentException
 * for other types.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * Argentina Peso currency.
 */
public final class ARSCurrency extends Currency implements Serializable {
    private static final String COINSYM = "\u00A2";
    private static final String BILLSYM = "$";
    private static final int BILL_LENGTH_LONG_EDGE = 155;
    private static final int BILL_LENGTH_SHORT_EDGE = 65;
    /**
     * These three sizes apply to every ARS bill; no per-value size table is kept, unlike the
     * Brazilian real.
     */
    private static final int BILL_THICKNESS = 13;

    private static ARSCurrency instance = null;

    /**
     * Private constructor; use getInstance().
     */
    private ARSCurrency() {
        // Set first so the instance reports ARS; each Denomination below repeats the code for
        // itself.
        this.setCurCode(CurrencyCode.ARS);

        // Coins pass 100 as the fourth argument and bills pass 1, so a value added later should
        // follow the same split for its type.
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 1));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 5));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 10));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 25));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 50));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 100));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 200));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 500));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.COIN, COINSYM, 100, 1000));

        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 5));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 10));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 20));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 50));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 100));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 200));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 500));
        this.addDenomination(new Denomination(CurrencyCode.ARS, MoneyType.BILL, BILLSYM, 1, 1000));
    }

    /**
     * The instance is built on the first call only; every later call returns the same object.
     */
    public static ARSCurrency getInstance() {
        if (instance == null) {
            instance = new ARSCurrency();
        }
        return instance;
    }

    @Override
    public int getLongEdgeLength(Denomination denomination) {
        // A null denomination throws NullPointerException at getType. Any type other than BILL
        // falls to the default branch and is refused.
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
