package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Defines the supported Mexican currency denominations and some of their physical attributes.
 *
 */
public final class MXNCurrency extends Currency implements Serializable {

    /** The symbol for MXN bills. */
    private static final String BILLSYM = "$";

    /** The symbol for MXN coins. */
    private static final String COINSYM = "\u00A2";

    /** The thickness of all bills (same for all denominations). */
    private static final int BILL_THICKNESS = 12;

    /** All bills will have the same length for this measurement (same for all denominations). */
    private static final int BILL_LENGTH_SHORT_EDGE = 66;

    /** Singleton member. */
    private static MXNCurrency instance;

    /** The available bill face values (in pesos). */
    private final int[] billFaceValues;

    /** The lengths (long edge) of bills respective to its face value. */
    private final int[] billLengthsLongEdge;

    /**
     * Creates a new instance (singleton).
     */
    private MXNCurrency() {
        // Sets the code that the inherited getCurCode reports.
        this.setCurCode(CurrencyCode.MXN);

        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 20));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 50));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 100));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 200));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 500));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.BILL, BILLSYM, 1, 1000));

        // Must stay sorted ascending for binarySearch; the lookup uses the index into
        // billLengthsLongEdge: 100 is at index 2, giving 134.
        this.billFaceValues = new int[]{20, 50, 100, 200, 500, 1000};
        // Holds seven lengths for six face values; only the first six are ever reached, so the
        // trailing 160 is never returned.
        this.billLengthsLongEdge = new int[]{120, 127, 134, 141, 148, 155, 160};

        // 5c, 10c, 20c, 50c, 1$, 2$, 5$, 10$, 20$, 50$
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 5));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 10));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 20));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 50));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 100));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 200));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 500));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 1000));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 2000));
        addDenomination(new Denomination(CurrencyCode.MXN, MoneyType.COIN, COINSYM, 100, 5000));
    }

    /**
     * Gets the single instance of this class.
     *
     * @return Class instance.
     */
    public static MXNCurrency getInstance() {
        // Unsynchronized lazy creation, as in the other singletons.
        if (instance == null) {
            instance = new MXNCurrency();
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
        // Every bill returns the same short edge whatever its value, so no face value lookup
        // happens here.
        switch (denomination.getType()) {
            case BILL:
                return BILL_LENGTH_SHORT_EDGE;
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
