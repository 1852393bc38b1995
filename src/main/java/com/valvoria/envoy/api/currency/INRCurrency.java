/*
 * Builds the Indian rupee Currency singleton, registering five coins and ten notes in its
 * constructor. Each note Denomination carries its own long edge, short edge and thickness, and the
 * three measurement methods check the argument and read those fields back instead of using lookup
 * tables. The currency code comes from the getCurCode override, not from a setter call in the
 * constructor. getInstance creates the instance under a class lock on first use.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * {@code INRCurrency} Singleton instantiates supported Indian Rupee note and coin denominations.
 *
 */
public class INRCurrency extends Currency implements Serializable {

    private static final String NOTE_SYMBOL = "\u20B9";
    private static final String COIN_SYMBOL = "p";

    /**
     * Passed to every note constructor call below, so every note reports the same thickness.
     */
    private static final int NOTE_THICKNESS = 12;

    private static INRCurrency instance;

    private INRCurrency() {
        // COINS
        addDenomination(new Denomination(CurrencyCode.INR, COIN_SYMBOL, 50, 100));
        // The coin constructor takes the face value and then the denominator, so 100 over 100 is
        // one rupee and the 50 above is half a rupee.
        addDenomination(new Denomination(CurrencyCode.INR, COIN_SYMBOL, 100, 100));
        addDenomination(new Denomination(CurrencyCode.INR, COIN_SYMBOL, 200, 100));
        addDenomination(new Denomination(CurrencyCode.INR, COIN_SYMBOL, 500, 100));
        addDenomination(new Denomination(CurrencyCode.INR, COIN_SYMBOL, 1000, 100));

        // NOTES (the two 50 notes are told apart by series "A" and "B")
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 1, 97, 63, NOTE_THICKNESS));
        // Notes use denominator 1. The arguments after the face value are long edge 117, short
        // edge 63 and then thickness.
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 5, 117, 63, NOTE_THICKNESS));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 10, 137, 63, NOTE_THICKNESS));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 20, 147, 63, NOTE_THICKNESS));
        // Denomination equality compares dimensions and series, so this 147 by 73 note and the 135
        // by 66 note below are not equal even though both have a face value of 50.
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 50, 147, 73, NOTE_THICKNESS, "A"));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 100, 157, 73, NOTE_THICKNESS));

        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 50, 135, 66, NOTE_THICKNESS, "B"));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 200, 146, 66, NOTE_THICKNESS));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 500, 150, 66, NOTE_THICKNESS));
        addDenomination(new Denomination(CurrencyCode.INR, NOTE_SYMBOL, 2000, 166, 66, NOTE_THICKNESS));
    }

    /**
     * Gets the Indian Rupee {@link CurrencyCode}
     *
     * @return the currency code
     */
    @Override
    public CurrencyCode getCurCode() {
        // Returns INR regardless of any code stored on the instance.
        return CurrencyCode.INR;
    }

    /**
     * Gets the bill symbol.
     *
     * @return the bill symbol
     */
    @Override
    public String getBillSym() {
        return NOTE_SYMBOL;
    }

    /**
     * Gets the coin symbol.
     *
     * @return the coin symbol
     */
    @Override
    public String getCoinSym() {
        return COIN_SYMBOL;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public int getLongEdgeLength(Denomination denomination) throws IllegalArgumentException {
        // Null is rejected explicitly with IllegalArgumentException rather than failing inside
        // getType.
        if (denomination == null) {
            throw new IllegalArgumentException("Unable to get the long-edge length of a null denomination.");
        }

        // Coins carry no stored dimensions, so they are refused here.
        if (denomination.getType() != MoneyType.BILL) {
            throw new IllegalArgumentException("Unable to get the long-edge length of a non-bill denomination.");
        }

        // A bill built with the constructor that takes no dimensions reports 0 here, since this
        // field is never set for it.
        return denomination.getLongEdgeLength();
    }

    /**
     {@inheritDoc}
     */
    @Override
    public int getShortEdgeLength(Denomination denomination) throws IllegalArgumentException {
        if (denomination == null) {
            throw new IllegalArgumentException("Unable to get the short-edge length of a null denomination.");
        }

        if (denomination.getType() != MoneyType.BILL) {
            throw new IllegalArgumentException("Unable to get the short-edge length of a non-bill denomination.");
        }

        return denomination.getShortEdgeLength();
    }

    /**
     {@inheritDoc}
     */
    @Override
    public int getThickness(Denomination denomination) throws IllegalArgumentException {
        if (denomination == null) {
            throw new IllegalArgumentException("Unable to get the thickness of a null denomination.");
        }

        if (denomination.getType() != MoneyType.BILL) {
            throw new IllegalArgumentException("Unable to get the thickness length of a non-bill denomination.");
        }

        return denomination.getThickness();
    }

    /**
     * Get the only instance.
     *
     * @return instance
     */
    public static INRCurrency getInstance() {

        // The null check and the construction run under one lock, so concurrent first calls build
        // at most one instance.
        synchronized (INRCurrency.class) {
            if (instance == null) {
                instance = new INRCurrency();
            }
        }

        return instance;
    }
}
