package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Colombian Peso Currency physical dimensions:
 *      Bill Long Edge mm: 1000(130) 2000(128) 5000(133) 10000(138) 20000(143) 50000(148) 100000(153)
 *      Bill Short Edge mm: 66
 */
public class COPCurrency extends Currency implements Serializable
{
    /**
     * Coin Symbol
     */
    private static final String COINSYM = "¢";
    /**
     * Bill symbol 
     */
    private static final String BILLSYM = "$";
    /**
     * Bill short edge length
     */
    private static final int BILL_LENGTH_SHORT_EDGE = 66;
    /**
     * Bill thickness
     */
    private static final int BILL_THICKNESS = 12;
    /**
     * Static Colombian Peso Currency instance
     */
    private static COPCurrency instance;
    /**
     * An array of bill face values paired with an array of lengths for the long side of that bill.
     * The arrays correspond by index, so billLengthsLongEdge[i] is the long edge length of billFaceValues[i].
     */
    private final int [] billFaceValues;
    private final int [] billLengthsLongEdge;

    /**
     * COPCurrency is a singleton.
     * Constructor populates the Currency denominations and bill lengths.
     */
    private COPCurrency()
    {
        // Coins are added first here, so they take IDs 0 to 4 and the bills take IDs 5 to 11.
        setCurCode(CurrencyCode.COP);
        // Coins use a divisor of 100, so 1000 is the ten-unit coin.
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.COIN, COINSYM, 100, 50 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.COIN, COINSYM, 100, 100 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.COIN, COINSYM, 100, 200 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.COIN, COINSYM, 100, 500 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.COIN, COINSYM, 100, 1000 ) );

        // This array must stay sorted ascending for Arrays.binarySearch. 100000 still fits in an
        // int.
        billFaceValues = new int[] { 1000, 2000, 5000, 10000, 20000, 50000, 100000 };

        // Index-aligned with billFaceValues: the 1000 bill (130 mm) is longer than the 2000 bill
        // (128 mm).
        billLengthsLongEdge = new int[] { 130, 128, 133, 138, 143, 148, 153 };

        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 1000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 2000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 5000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 10000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 20000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 50000 ) );
        addDenomination( new Denomination( CurrencyCode.COP, MoneyType.BILL, BILLSYM, 1, 100000 ) );
    }
    /**
     * Since COPCurrency does not store internal state, we are a singleton.
     * @return the static COPCurrency instance
     */
    public static COPCurrency getInstance()
    {
        // The instance is created lazily on first call, and the check is not synchronized.
        if( instance == null )
            instance = new COPCurrency();
        return instance;
    }
    /**
     * Gets the length of the bill's long edge in millimeters.
     * @param d The bill denomination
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
                // Example: a 10000 bill gives index 3, which maps to 138 mm. A value outside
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
     * @param d The bill denomination
     * @return The bill's short edge length (in millimeters)
     * @throws IllegalArgumentException if unable to find the short edge for the Denomination d
     */
    @Override
    public int getShortEdgeLength(Denomination d) throws IllegalArgumentException {
        switch ( d.getType() )
        {
            case BILL:
                // Every COP bill has the same short edge, so no per-value lookup is needed here.
                return BILL_LENGTH_SHORT_EDGE;
                    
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
        // All COP bills share one thickness.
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
