package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Czech Koruna Currency physical dimensions:
 *      Bill Long Edge mm: 20(128) 50(134) 100(140) 200(146) 500(152) 1000(158) 2000(164) 5000(170)
 *      Bill Short Edge mm: 20(64) 50(64) 100(69) 200(69) 500(69) 1000(74) 2000(74) 5000(74)
 */
public class CZKCurrency extends Currency implements Serializable
{
    /**
     * Coin Symbol
     */
    private static final String COINSYM = "h";
    /**
     * Bill symbol 
     */
    private static final String BILLSYM = "Kč";
    /**
     * Bill thickness
     */
    private static final int BILL_THICKNESS = 13;
    /**
     * Static Czech Koruna Currency instance
     */
    private static CZKCurrency instance;
    /**
     * An array of bill face values paired with arrays of edge lengths for that bill.
     * The arrays correspond by index, so billLengthsLongEdge[i] is the long edge length of billFaceValues[i].
     */
    private final int [] billFaceValues;
    private final int [] billLengthsLongEdge;
    private final int [] billLengthsShortEdge;
    
    /**
     * CZKCurrency is a singleton.
     * Constructor populates the Currency denominations and bill lengths.
     */
    private CZKCurrency()
    {
        // Coins are added first, so they take IDs 0 to 5 and the bills take IDs 6 to 13.
        setCurCode( CurrencyCode.CZK );
        // These coins use a divisor of 1 and the BILLSYM string, unlike the coins in the other
        // currencies.
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 1 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 2 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.COIN, BILLSYM, 1, 50 ) );
     
        // This array must stay sorted ascending for Arrays.binarySearch. The 20 and 50 values
        // appear both as coins and as bills, so their MoneyType tells them apart.
        billFaceValues = new int[] { 20, 50, 100, 200, 500, 1000, 2000, 5000 };
        
        // Index-aligned with billFaceValues: each step up adds 6 mm, from 128 to 170.
        billLengthsLongEdge = new int[] { 128, 134, 140, 146, 152, 158, 164, 170 };
        
        // Index-aligned with billFaceValues, in three size groups: 64, 69 and 74 mm.
        billLengthsShortEdge = new int[] { 64, 64, 69, 69, 69, 74, 74, 74 };
        
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 100 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 200 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 500 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 1000 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 2000 ) );
        addDenomination( new Denomination( CurrencyCode.CZK, MoneyType.BILL, BILLSYM, 1, 5000 ) );
    }
    /**
     * Since CZKCurrency does not store internal state, we are a singleton.
     * @return the static CZKCurrency instance
     */
    public static CZKCurrency getInstance()
    {
        // The instance is created lazily on first call, and the check is not synchronized.
        if( instance == null )
            instance = new CZKCurrency();
        return instance;
    }
    /**
     * Gets the length of the bill's long edge in millimeters.
     * @param d bill denomination.
     * @return The bill's long edge length (in millimeters)
     * @throws IllegalArgumentException if unable to find the long edge for the Denomination d
     */
    @Override
    public int getLongEdgeLength(Denomination d) throws IllegalArgumentException
    {        
        // Only BILL has dimensions. A 20 COIN therefore throws here, even though 20 is in
        // billFaceValues.
        switch ( d.getType() )
        {
            case BILL:
                // Example: a 500 bill gives index 4, which maps to 152 mm. A value outside
                // billFaceValues gives a negative index and throws ArrayIndexOutOfBoundsException.
                return billLengthsLongEdge[ Arrays.binarySearch( billFaceValues, (int)d.getValue() ) ];
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a long edge: " + d.getType() );
        }
    }
    /**
     * Gets the length of the bill's short edge in millimeters.
     * @param d bill denomination
     * @return The bill's short edge length (in millimeters)
     * @throws IllegalArgumentException if unable to find the short edge for the Denomination d
     */
    @Override
    public int getShortEdgeLength(Denomination d) throws IllegalArgumentException {
        switch ( d.getType() )
        {
            case BILL:
                // Example: a 1000 bill gives index 5, which maps to 74 mm.
                return billLengthsShortEdge[ Arrays.binarySearch( billFaceValues, (int)d.getValue() ) ];
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a short edge: " + d.getType() );
        }
    }
    /**
     * Gets the thickness of the bill.
     * @param d The bill denomination
     * @return The bill's thickness
     * @throws IllegalArgumentException if the Denomination d has no thickness
     */
    @Override
    public int getThickness(Denomination d) throws IllegalArgumentException
    {
        // All CZK bills share one thickness.
        switch ( d.getType() )
        {
            case BILL:
                return BILL_THICKNESS;
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a thickness: " + d.getType() );
        }
    }
    /**
     * The currency symbol for bills of this currency type
     * @return The currency symbol for bills of this currency type
     */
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
