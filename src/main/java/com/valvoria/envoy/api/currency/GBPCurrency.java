package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Declares all {@link CurrencyCode#GBP British pounds} denominations.
 */
public final class GBPCurrency extends Currency implements Serializable {

    /** The symbol for GBP (pounds) bills. */
    private static final String POUND = "\u00A3";

    /** The symbol for GBP (pence) coins. */
    private static final String PENCE = "p";

    /** The thickness of all bills. */
    private static final int BILL_THICKNESS = 12;

    /** Singleton member. */
    private static GBPCurrency instance;

    /** The available bill face values (in pounds). */
    private final int[] billFaceValues;

    /** The lengths (long edge) of bills respective to its face value. */
    private final int[] billLengthsLongEdge;

    /** The lengths (short edge) of bills respective to its face value. */
    private final int[] billLengthsShortEdge;

    /**
     * Creates a new instance (singleton).
     */
    private GBPCurrency() {

        // Sets the code that the inherited getCurCode reports.
        this.setCurCode(CurrencyCode.GBP);

        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.BILL, POUND, 1, 5));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.BILL, POUND, 1, 10));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.BILL, POUND, 1, 20));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.BILL, POUND, 1, 50));

        // Must stay sorted ascending and aligned with the two length arrays: value 50 is at index
        // 3, giving 156 by 85.
        billFaceValues = new int[]{5, 10, 20, 50};
        billLengthsLongEdge = new int[]{135, 142, 150, 156};
        billLengthsShortEdge = new int[]{70, 75, 80, 85};

        // 1p, 2p, 5p, 10p, 20p, 50p, 1£, 2£
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 1));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 2));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 5));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 10));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 20));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 50));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 100));
        addDenomination(new Denomination(CurrencyCode.GBP, MoneyType.COIN, PENCE, 100, 200));

    }

    /**
     * Gets the single instance of this class.
     *
     * @return Class instance.
     */
    public static GBPCurrency getInstance() {
        // The same unsynchronized lazy creation as the other singletons.
        if (instance == null) {
            instance = new GBPCurrency();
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
                // A bill value not listed in billFaceValues gives a negative binarySearch result
                // and an array index exception.
                return billLengthsLongEdge[Arrays.binarySearch(billFaceValues, (int) denomination.getValue())];
            default:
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
        return POUND;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCoinSym(){
        return PENCE;
    }
}
