package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Euro Currency physical dimensions:
 *      Bill Long Edge mm: 5(120) 10(127) 20(133) 50(140) 100(147) 200(153) 500(160)
 *      Bill Short Edge mm: 5(62) 10(67) 20(72) 50(77) 100(82) 200(82) 500(82)
 */
public final class CEUCurrency extends Currency implements Serializable
{
    /**
     * Coin Symbol
     */
    private static final String COINSYM = "¢";
    /**
     * Bill symbol 
     */
    private static final String BILLSYM = "€";
    /**
     * Bill thickness
     */
    private static final int BILL_THICKNESS = 12;
    /**
     * Static EURO Currency instance
     */
    private static CEUCurrency instance;
    /**
     * An array of bill face values paired with arrays of edge lengths for that bill.
     * The arrays correspond by index, so billLengthsLongEdge[i] is the long edge length of billFaceValues[i].
     */
    private final int [] billFaceValues;
    private final int [] billLengthsLongEdge;
    private final int [] billLengthsShortEdge;
    
    /**
     * CEUCurrency is a singleton.
     * Constructor populates the Currency denominations and bill lengths.
     */
    private CEUCurrency()
    {
        // The currency code is set before any denomination is added; each Denomination also
        // carries CurrencyCode.CEU itself.
        setCurCode( CurrencyCode.CEU );
        // Bills are added first, so they take IDs 0 to 6 in the base-class map and the coins take
        // IDs 7 to 14.
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 100 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 200 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.BILL, BILLSYM, 1, 500 ) );

        // This array must stay sorted ascending because the edge lookups use Arrays.binarySearch
        // on it.
        billFaceValues = new int[] { 5, 10, 20, 50, 100, 200, 500 };
        
        // Index-aligned with billFaceValues: the 50 bill is at index 3, so its long edge is 140
        // mm.
        billLengthsLongEdge = new int[] { 120, 127, 133, 140, 147, 153, 160 };
        
        // Index-aligned with billFaceValues. The 100, 200 and 500 bills share 82 mm, so the values
        // here need not be distinct.
        billLengthsShortEdge = new int[] { 62, 67, 72, 77, 82, 82, 82 };
        
        // Coins use a divisor of 100, so the value 200 is the two-unit coin.
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 1 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 2 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 100 ) );
        addDenomination( new Denomination( CurrencyCode.CEU, MoneyType.COIN, COINSYM, 100, 200 ) );
    }
    /**
     * Since CEUCurrency does not store internal state, we are a singleton.
     * @return the static CEUCurrency instance
     */
    public static CEUCurrency getInstance()
    {
        // The instance is created lazily on first call, and the check is not synchronized.
        if( instance == null )
            instance = new CEUCurrency();
        return instance;
    }
    /**
     * Gets the length of the bill's long edge in millimeters.
     * @param d a valid Denomination for the Currency, with Type = MoneyType.Bill, lest an IllegalArgumentException throw
     * @return The bill's long edge length (in millimeters)
     * @throws IllegalArgumentException if unable to find the long edge for the Denomination d
     */
    @Override
    public int getLongEdgeLength(Denomination d ) throws IllegalArgumentException
    {        
        // Only BILL has dimensions. COIN and NONCASH fall through to the exception.
        switch ( d.getType() )
        {
            case BILL:
                // Example: a 20 bill gives binarySearch index 2, which maps to 133 mm. A bill
                // value not in billFaceValues gives a negative index, and the array access then
                // throws ArrayIndexOutOfBoundsException instead of IllegalArgumentException.
                return billLengthsLongEdge[ Arrays.binarySearch( billFaceValues, (int)d.getValue() ) ];
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a long edge: " + d.getType() );
        }
    }
    /**
     * Gets the length of the bill's short edge in millimeters.
     * @param d the bill denomination
     * @return The bill's short edge length (in millimeters)
     * @throws IllegalArgumentException if unable to find the short edge for the Denomination d
     */
    @Override
    public int getShortEdgeLength(Denomination d) throws IllegalArgumentException {
        switch ( d.getType() )
        {
            case BILL:
                // This uses the same index as the long-edge lookup. Example: a 200 bill gives
                // index 5, which maps to 82 mm.
                return billLengthsShortEdge[ Arrays.binarySearch( billFaceValues, (int)d.getValue() ) ];
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a short edge: " + d.getType() );
        }
    }
    /**
     * All EUR bills share one thickness regardless of face value.
     */
    @Override
    public int getThickness(Denomination d) throws IllegalArgumentException {
        switch (d.getType()) {
            case BILL:
                return BILL_THICKNESS;

            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException("Denomination does not have a thickness: " + d.getType());
        }
    }

    @Override
    public String getBillSym()
    {
        return BILLSYM;
    }

    @Override
    public String getCoinSym()
    {
        return COINSYM;
    }
}
