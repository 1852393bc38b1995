/*
 * Lazily built single instance describing ruble coin and bill denominations plus bill sizes. Each
 * size query rejects null and non-bill input with IllegalArgumentException and resolves the value
 * through the inherited denom lookup. Edge queries then binary search the sorted face-value table
 * to index parallel edge arrays. The currency code comes from an overridden getCurCode rather than
 * being set in the constructor.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Rubles
 *
 */
public class RUBCurrency extends Currency implements Serializable {
    private static final String COIN_SYMBOL = "\u043a.";
    /**
     * Coin values are counted over 100, so value 50 is half a unit and 1000 is ten units.
     */
    private static final int COIN_DENOMINATOR = 100;

    private static final String NOTE_SYMBOL = "\u20bd";
    private static final int NOTE_DENOMINATOR = 1;

    /**
     * Must stay in ascending order for Arrays.binarySearch. Index i lines up with NOTE_LONG_EDGES
     * and NOTE_SHORT_EDGES.
     */
    private static final long[] NOTE_FACE_VALUES = { 5, 10, 50, 100, 200, 500, 1000, 2000, 5000 };

    private static final int[] NOTE_LONG_EDGES = { 137, 150, 150, 150, 150, 150, 157, 157, 157 };
    private static final int[] NOTE_SHORT_EDGES = { 61, 65, 65, 65, 65, 65, 69, 69, 69 };
    private static final int NOTE_THICKNESS = 13;

    private static RUBCurrency instance = null;

    private RUBCurrency() {
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 1));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 5));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 10));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 50));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 100));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 200));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 500));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.COIN, COIN_SYMBOL, COIN_DENOMINATOR, 1000));

        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 5));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 10));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 50));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 100));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 200));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 500));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 1000));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 2000));
        addDenomination(new Denomination(CurrencyCode.RUB, MoneyType.BILL, NOTE_SYMBOL, NOTE_DENOMINATOR, 5000));
    }

    /**
     * Returns RUB directly, since the constructor never calls setCurCode.
     */
    @Override
    public CurrencyCode getCurCode() {
        return CurrencyCode.RUB;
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
     * Finds the bill of this face value through the inherited denom lookup, narrowing the value to
     * int.
     */
    private Denomination getNote( final long faceValue) throws IllegalArgumentException
    {
        return denom(MoneyType.BILL, (int) faceValue);
    }

    @Override
    public int getLongEdgeLength( final Denomination d) throws IllegalArgumentException
    {
        if (null == d)
        {
            throw new IllegalArgumentException("Unable to get the long-edge length of a null denomination.");
        }

        if (d.getType() != MoneyType.BILL)
        {
            throw new IllegalArgumentException("Unable to get the long-edge length of a non-bill denomination.");
        }

        final Denomination n = getNote( d.getValue());

        // The search runs on the looked-up note's value. Example: a 1000 note is at index 6 and
        // gets 157, and a 5 note gets 137.
        return NOTE_LONG_EDGES[Arrays.binarySearch(NOTE_FACE_VALUES, n.getValue())];
    }

    @Override
    public int getShortEdgeLength( final Denomination d) throws IllegalArgumentException
    {
        if (null == d)
        {
            throw new IllegalArgumentException("Unable to get the short-edge length of a null denomination.");
        }

        if (d.getType() != MoneyType.BILL)
        {
            throw new IllegalArgumentException("Unable to get the short-edge length of a non-bill denomination.");
        }

        final Denomination n = getNote(d.getValue());

        // Uses the same index as the long edge: notes 10 through 500 all get 65.
        return NOTE_SHORT_EDGES[Arrays.binarySearch(NOTE_FACE_VALUES, n.getValue())];
    }

    @Override
    public int getThickness( final Denomination d) throws IllegalArgumentException
    {
        if (null == d)
        {
            throw new IllegalArgumentException("Unable to get the thickness of a null denomination.");
        }

        if (d.getType() != MoneyType.BILL)
        {
            throw new IllegalArgumentException("Unable to get the thickness of a non-bill denomination.");
        }

        // Validates that the value is a known note.
        getNote(d.getValue());

        // All notes share this one thickness.
        return NOTE_THICKNESS;
    }

    /**
     * The first call builds the instance; later calls return the same object.
     */
    public static RUBCurrency getInstance() {
        if (instance == null)
        {
            instance = new RUBCurrency();
        }

        return instance;
    }
}
