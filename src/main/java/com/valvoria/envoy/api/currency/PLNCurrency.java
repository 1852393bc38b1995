/*
 * Lazily built single instance describing one currency's bill and coin denominations and, for
 * bills only, their physical sizes looked up by face value. Sizes come from parallel arrays,
 * indexed through a binary search of the sorted face values. Any other media type makes the size
 * methods throw IllegalArgumentException.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

public class PLNCurrency extends Currency implements Serializable {
    private static final String COINSYM = "gr";
    private static final String BILLSYM = "z\u0142";
    private static final int BILL_THICKNESS = 12;

    private static PLNCurrency instance = null;

    /**
     * Ascending face values, which binarySearch needs. Position i matches index i in both length
     * arrays.
     */
    private final int[] billFaceValues;
    private final int[] billLengthsLongEdge;
    private final int[] billLengthsShortEdge;

    private PLNCurrency() {
        setCurCode(CurrencyCode.PLN);

        // Bills use denominator 1, so value is the face amount.
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 10));
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 20));
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 50));
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 100));
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 200));
        addDenomination(new Denomination(CurrencyCode.PLN, MoneyType.BILL,
                BILLSYM, 1, 500));

        billFaceValues = new int[] { 10, 20, 50, 100, 200, 500 };

        // The following dimensions are in millimiters.

        billLengthsLongEdge = new int[] { 120, 126, 132, 138, 144, 150 };
        billLengthsShortEdge = new int[] { 60, 63, 66, 69, 72, 75 };

        // Coins are counted over 100, so value 50 is half a unit. The 100, 200 and 500 coins equal
        // 1, 2 and 5 units and carry the bill symbol.
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 1 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 2 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 5 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 10 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 20 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, COINSYM, 100, 50 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, BILLSYM, 100, 100 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, BILLSYM, 100, 200 ) );
        addDenomination( new Denomination( CurrencyCode.PLN, MoneyType.COIN, BILLSYM, 100, 500 ) );
    }

    /**
     * The first call builds the instance; later calls return the same object.
     */
    public static PLNCurrency getInstance() {
        if (instance == null)
            instance = new PLNCurrency();

        return instance;
    }

    @Override
    public int getLongEdgeLength(final Denomination d) {
        final int result;

        switch (d.getType()) {
            case BILL:
                // Example: a 100 bill is found at index 3 and gets 138. A face value missing from
                // billFaceValues gives a negative search result and an
                // ArrayIndexOutOfBoundsException. A null Denomination fails on getType with
                // NullPointerException.
                result = billLengthsLongEdge[Arrays.binarySearch(billFaceValues, (int) d.getValue())];
                break;
            default:
                throw new IllegalArgumentException("Denomination does not have a long edge: " + d.getType());
        }

        return result;
    }

    @Override
    public int getShortEdgeLength(final Denomination d) {
        final int result;

        switch (d.getType()) {
            case BILL:
                // Uses the same lookup as the long edge: a 200 bill is at index 4 and gets 72.
                result = billLengthsShortEdge[Arrays.binarySearch(billFaceValues, (int) d.getValue())];
                break;
            default:
                throw new IllegalArgumentException("Denomination does not have a short edge: " + d.getType());
        }

        return result;
    }

    @Override
    public int getThickness(final Denomination d) {
        final int result;

        switch (d.getType()) {
            case BILL:
                // Every bill gets the same thickness, whatever its face value.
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
