/*
 * Lazily built single instance describing six dollar coins counted over 100 and seven bills at
 * denominator 1. Every bill reports the same long edge, short edge and thickness whatever its face
 * value, so no per-value table is needed. Coins and any other type make the size methods throw
 * IllegalArgumentException.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * USD.
 *
 */
public final class USDCurrency extends Currency implements Serializable {
    private static final String COINSYM = "\u00a2";
    private static final String BILLSYM = "$";
    private static final int BILL_LENGTH_LONG_EDGE = 154;
    private static final int BILL_LENGTH_SHORT_EDGE = 66;
    private static final int BILL_THICKNESS = 13;

    private static USDCurrency instance = null;

    private USDCurrency() {
        setCurCode(CurrencyCode.USD);

        // Coin values are over 100: value 25 is 0.25 in base units and value 100 is 1.
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 1));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 5));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 10));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 25));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 50));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.COIN,
                COINSYM, 100, 100));
        // Bill values are face amounts, since the denominator is 1.
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 1));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 2));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 5));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 10));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 20));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 50));
        addDenomination(new Denomination(CurrencyCode.USD, MoneyType.BILL,
                BILLSYM, 1, 100));
    }

    /**
     * The first call builds the instance; later calls reuse it.
     */
    public static USDCurrency getInstance() {
        if (instance == null) {
            instance = new USDCurrency();
        }

        return instance;
    }

    @Override
    public int getLongEdgeLength(final Denomination d) {
        final int result;

        // The result depends only on the type, never the value. A null Denomination throws
        // NullPointerException at getType.
        switch (d.getType()) {
            case BILL:
                result = BILL_LENGTH_LONG_EDGE;
                break;
            default:
                throw new IllegalArgumentException("Denomination does not have a long edge: " + d.getType());
        }

        return result;
    }

    @Override
    public int getShortEdgeLength(final Denomination d) {
        final int result;

        // Follows the same type-only rule as the long edge.
        switch (d.getType()) {
            case BILL:
                result = BILL_LENGTH_SHORT_EDGE;
                break;
            default:
                throw new IllegalArgumentException("Denomination does not have a short edge: " + d.getType());
        }

        return result;
    }

    @Override
    public int getThickness(final Denomination d) {
        final int result;

        // Follows the same type-only rule; all bills share one thickness.
        switch (d.getType()) {
            case BILL:
                result = BILL_THICKNESS;
                break;
            default:
                throw new IllegalArgumentException("Denomination does not have a thickness: " + d.getType());
        }

        return result;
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
