package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/**
 * US Currency physical dimensions:
 *      Bill Long Edge mm: 154
 *      Bill Short Edge mm: 66 
 */
public final class CUSCurrency extends Currency implements Serializable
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
     * Bill length
     */
    private static final int BILL_LENGTH_LONG_EDGE = 154;
    /**
     * Bill short edge length
     */
    private static final int BILL_LENGTH_SHORT_EDGE = 66;
    /**
     * Bill thickness
     */
    private static final int BILL_THICKNESS = 13;
    /**
     * Static US Currency instance
     */
    private static CUSCurrency instance;
    
    /**
     * CUSCurrency is a singleton.
     * Constructor populates the Currency denominations and bill lengths.
     */
    private CUSCurrency()
    {
        // Coins are added first, so they take IDs 0 to 5 and the bills take IDs 6 to 12.
        setCurCode( CurrencyCode.CUS );
        // Coins use a divisor of 100, so 100 here is the one-dollar coin.
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 1 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 25 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.COIN, COINSYM, 100, 100 ) );
        
        // Bills have no per-value size table because every US bill has the same dimensions.
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 1 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 2 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 5 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 10 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 20 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 50 ) );
        addDenomination( new Denomination( CurrencyCode.CUS, MoneyType.BILL, BILLSYM, 1, 100 ) );
    }
    /**
     * Since CUSCurrency does not store internal state, we are a singleton.
     * @return the static CUSCurrency instance
     */
    public static CUSCurrency getInstance()
    {
        // The instance is created lazily on first call, and the check is not synchronized.
        if( instance == null )
            instance = new CUSCurrency();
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
        // The face value is never consulted. Any BILL denomination, even one not added here, gets
        // 154 mm.
        switch ( d.getType() )
        {
            case BILL:
                // This returns the single long-edge constant shared by every US bill.
                return BILL_LENGTH_LONG_EDGE;
                    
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
        // Only the type is checked, so every bill gets 66 mm.
        switch ( d.getType() )
        {
            case BILL:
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
        // US bills use 13 here, unlike the 12 used for EUR, CHF and COP.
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
