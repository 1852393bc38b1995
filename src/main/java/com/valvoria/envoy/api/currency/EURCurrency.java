/*
 * Builds the euro Currency singleton: the private constructor registers seven bills and eight
 * coins through addDenomination, and parallel arrays give each bill face value its long and short
 * edge. The edge methods find the face value's position in billFaceValues by binary search and
 * read the matching entry from the length arrays. Thickness is one constant for every bill, and
 * all three measurement methods reject coins.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Declares all euro denominations.
 *
 */
public final class EURCurrency extends Currency implements Serializable {

    /** The symbol for EUR (euro) bills. */
    private static final String BILLSYM = "\u20AC";

    /** The symbol for EUR (cent) coins. */
    private static final String COINSYM = "c";

    /** The thickness of all bills. */
    private static final int BILL_THICKNESS = 12;

    /** Singleton member. */
    private static EURCurrency instance;

    /** The available bill face values (in euro). */
    private final int[] billFaceValues;

    /** The lengths (long edge) of bills respective to its face value. */
    private final int[] billLengthsLongEdge;

    /** The lengths (short edge) of bills respective to its face value. */
    private final int[] billLengthsShortEdge;

    /**
     * Creates a new instance (singleton).
     */
    private EURCurrency() {

        // Sets the currency code on the instance before any denomination is registered.
        this.setCurCode(CurrencyCode.EUR);

        // Bills
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 5));
        // Bills use denominator 1, so the value is whole euros.
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 10));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 20));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 50));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 100));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 200));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.BILL, BILLSYM, 1, 500));

        // Must stay sorted ascending for Arrays.binarySearch, and index i lines up with index i of
        // both length arrays: 50 is at index 3, giving a long edge of 140 and a short edge of 77.
        billFaceValues = new int[]{5, 10, 20, 50, 100, 200, 500};
        billLengthsLongEdge = new int[]{120, 127, 133, 140, 147, 153, 160};
        // The 100, 200 and 500 bills share a short edge of 82.
        billLengthsShortEdge = new int[]{62, 67, 72, 77, 82, 82, 82};

        // Coins
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 1));
        // Coins use denominator 100, so values are cents: 2 is 0.02 euro and 200 is 2 euro.
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 2));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 5));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 10));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 20));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 50));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 100));
        addDenomination(new Denomination(CurrencyCode.EUR, MoneyType.COIN, COINSYM, 100, 200));
    }

    /**
     * Gets the single instance of this class.
     *
     * @return Class instance.
     */
    public static EURCurrency getInstance() {
        // Creates the singleton lazily on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new EURCurrency();
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLongEdgeLength(Denomination denomination) {
        switch (denomination.getType()) {
            case BILL:
                // The long value is cast to int for the search. A face value not in
                // billFaceValues, such as 1000, makes binarySearch return a negative insertion
                // point, and the array access then throws ArrayIndexOutOfBoundsException.
                return billLengthsLongEdge[Arrays.binarySearch(billFaceValues, (int) denomination.getValue())];
            default:
                // Coins, and any other non-bill type, reach this branch.
                throw new IllegalArgumentException("Denomination does not have a long edge: " + denomination.getType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getShortEdgeLength(Denomination denomination) {
        switch (denomination.getType()) {
            case BILL:
                return billLengthsShortEdge[Arrays.binarySearch(billFaceValues, (int) denomination.getValue())];
            default:
                throw new IllegalArgumentException("Denomination does not have a short edge: " + denomination.getType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getThickness(Denomination denomination) {
        switch (denomination.getType()) {
            case BILL:
                // The same value whatever the face value.
                return BILL_THICKNESS;
            default:
                throw new IllegalArgumentException("Denomination does not have a thickness: " + denomination.getType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBillSym(){
        return BILLSYM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCoinSym(){
        return COINSYM;
    }
}
