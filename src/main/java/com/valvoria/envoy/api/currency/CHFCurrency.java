package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Swiss Franc (CHF) Currency physical dimensions
 *      Bill Long Edge mm: 10(123) 20(130) 50(137) 100(144) 200(151) 1000(158)
 *      Bill Short Edge mm: 10(70) 20(70) 50(70) 100(70) 200(70) 1000(70)
 */
public final class CHFCurrency extends Currency implements Serializable
{
    /**
     * Coin Symbol
     */
    private static final String COINSYM = "Rp";
    /**
     * Bill symbol 
     */
    private static final String BILLSYM = " ";
    /**
     * Bill thickness
     */
    private static final int BILL_THICKNESS = 12;
    /**
     * Static Swiss Franc Currency instance
     */
    private static CHFCurrency instance;
    /**
     * An array of bill face values paired with arrays of edge lengths for that bill.
     * The arrays correspond by index, so billLengthsLongEdge[i] is the long edge length of billFaceValues[i].
     */
    private final int [] billFaceValues;
    private final int [] billLengthsLongEdge;
    private final int [] billLengthsShortEdge;
    
    /**
     * CHFCurrency is a singleton.
     * Constructor populates the Currency denominations and bill lengths.
     */
    private CHFCurrency()
    {
        // Bills are added first here too, so the coins follow them in ID order.
        setCurCode( CurrencyCode.CHF );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 100 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 200 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.BILL, BILLSYM, 1, 1000 ) );
        
        // This array must stay sorted ascending for Arrays.binarySearch. There is no 500 bill, so
        // 1000 directly follows 200.
        billFaceValues = new int[] { 10, 20, 50, 100, 200, 1000 };
        
        // Index-aligned with billFaceValues: the 100 bill (index 3, 144 mm)
        // is shorter than the 200 bill (151 mm).
        billLengthsLongEdge = new int[] { 123, 130, 137, 144, 151, 158 };
        
        // Index-aligned with billFaceValues. Every bill is 70 mm.
        billLengthsShortEdge = new int[] { 70, 70, 70, 70, 70, 70 };
        
        // Coins use a divisor of 100, so 500 is the five-unit coin and 5 is the smallest coin.
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 100 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 200 ) );
        addDenomination( new Denomination( CurrencyCode.CHF, MoneyType.COIN, COINSYM, 100, 500 ) );
    }
    /**
     * Since CHFCurrency does not store internal state, we are a singleton.
     * @return the static CHFCurrency instance
     */
    public static CHFCurrency getInstance()
    {
        // The instance is created lazily on first call, and the check is not synchronized.
        if( instance == null )
            instance = new CHFCurrency();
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
        // Only BILL has dimensions. COIN and NONCASH fall through to the exception.
        switch ( d.getType() )
        {
            case BILL:
                // Example: a 1000 bill gives index 5, which maps to 158 mm. A value outside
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
                // Example: a 100 bill gives index 3, which maps to 70 mm. Every other listed bill
                // also gives 70 mm.
                return billLengthsShortEdge[ Arrays.binarySearch( billFaceValues, (int)d.getValue() ) ];
                    
            case NONCASH:
            case COIN:
            default:
                throw new IllegalArgumentException( "Denomination does not have a short edge: " + d.getType() );
        }
    }
    /**
     * Gets the thickness of the bill.
     * @param d bill denomination
     * @return The bill's thickness
     * @throws IllegalArgumentException if the Denomination d has no thickness
     */
    @Override
    public int getThickness(Denomination d) throws IllegalArgumentException
    {
        // All CHF bills share one thickness.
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
