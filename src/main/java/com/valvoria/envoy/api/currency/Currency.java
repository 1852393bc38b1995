package com.valvoria.envoy.api.currency;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class representing a country's currency type.
 * It describes the symbols and values and relative sizes applicable to the country.
 */
public abstract class Currency implements Serializable
{
    /**
     * Format string in case we're asked for a denomination that's not included in the currency
     */
    private static final String FMT_UNKNOWN = "Denomination requested that does not exist for this currency: [%s:%s]";
    /**
     * The key is the ID, and the value is the actual Denomination.
     */
    private final Map<Integer, Denomination> denomList;
    /**
     * Running count
     */
    private int id;
    /**
     * Currency code enumeration
     */
    private CurrencyCode cce;
    /**
     * Constructor initializes the Currency
     */
    protected Currency()
    {
        // IDs start at 0, so after n calls to addDenomination the keys are 0 to n-1 and id equals
        // n.
        setId( 0 );
        // A HashMap is used, so iterating over values() does not follow insertion order.
        this.denomList = new HashMap<>();
    }
    /**
     * Gets the next UID
     * @return The next individual ID
     */
    private int getUID()
    {
        // This is a post-increment: it returns the current id, then advances it. The first
        // denomination gets key 0.
        return id++;
    }
    /**
     * Adds a denomination to the map
     * @param d the denomination to add
     */
    protected void addDenomination( Denomination d )
    {
        // Keys are never reused, so adding the same denomination twice stores it under two IDs.
        denomList.put( getUID(), d );
    }
    /**
     * Looks for an existing denomination for this Currency.
     * @param mte the MoneyType
     * @param value the denomination value
     * @return a valid (existing) Denomination for this Currency if mte and value match
     * @throws IllegalArgumentException if no such denomination exists
     */
    public Denomination denom( MoneyType mte, int value ) throws IllegalArgumentException
    {
        // The value is compared against an int, so a denomination with a fractional value cannot
        // match. If several entries match, which one is returned depends on HashMap iteration
        // order.
        for( Denomination d : denomList.values() )
            if( d.getType() == mte && d.getValue() == value )
                return d;
        // For unknown input this throws IllegalArgumentException, whereas the String overload
        // throws APICommandException.
        throw new IllegalArgumentException( String.format( FMT_UNKNOWN, mte , value ) );
    }
    /**
     * Looks up a denomination by its string representation.
     * @param denomStr String representation of the denomination
     * @return the Denomination for that currency
     * @throws APICommandException if the denomination isn't for this currency
     */
    public Denomination denom( String denomStr )
    {
        Denomination match = null;
        
        for( Denomination d : denomList.values() )
        {
            // Matching depends on Denomination.toString, so the input must use that exact format.
            // A null denomStr matches nothing and leads to the exception below.
            if( d.toString().equals( denomStr ) )
            {
                match = d;
                break;
            }
        }
        if( match == null )
            throw new APICommandException( EnvoyError.BADPARAMETER, "Denomination is not supported or does not exist: " + denomStr );
        return match;
    }
    /**
     * Returns an ArrayList of the available denominations
     * @return an ArrayList of the available denominations
     */
    public ArrayList<Denomination> getFullDenomList()
    {
        // This returns a new list, so changing it does not affect the currency. Its order follows
        // the HashMap, not the order of addition.
        return new ArrayList<>( denomList.values() );
    }
    /**
     * Sets this Currency type's currency code.
     * This method should be called only by the specific currency subclass.
     * @param cc the currency type as an enumeration
     */
    protected void setCurCode( CurrencyCode cc )
    {
        this.cce = cc;
    }
    /**
     * Gets this Currency type's currency code.
     * @return this Currency type's currency code as an enumeration
     */
    public CurrencyCode getCurCode()
    {
        // This is null until a subclass calls setCurCode.
        return this.cce;
    }
    /**
     * Gets the UID - number of denominations for this currency.
     * @return the UID of the last + 1 (number of denominations)
     */
    public int getId()
    {
        // Because IDs are never removed, this equals the number of addDenomination calls.
        return id;
    }
    /**
     * Sets the UID - number of denominations for this currency.
     * @param id the number of available denominations for this Currency.
     */
    protected void setId( int id )
    {
        this.id = id;
    }
    /**
     * Gets the comprehensive list of all the denominations (key is "ID" and value is the denomination)
     * @return the comprehensive list of all the denominations
     */
    public Map<Integer, Denomination> getDenomList()
    {
        // This returns the live internal map, so changes made by the caller alter this currency.
        return this.denomList;
    }
    /**
     * Filters the Currency denomList and returns a pertinent list of Denominations.
     * Method is used to trim a currency's denomList of bills or coins.
     * Note that Bill filteredDenoms would essentially be a subset of the Currency, so ID's would not match between 
     * the filter and the Currency the list was derived from.
     * @param type the MoneyType to filter on
     * @return a filtered map by type
     */
    public Map<Integer, Denomination> filterDenominationsByType( MoneyType type )
    {
        // Keys in the result are renumbered from 0 by insertion order and do not match the IDs in
        // denomList.
        HashMap<Integer, Denomination> filteredDenoms = new HashMap<>(0);
        denomList.values().stream().filter( ( d ) -> ( d.getType() == type ) ).forEachOrdered( ( d ) -> {
            // Using size() as the next key makes the keys dense, from 0 to count-1. For example,
            // the 7 EUR bills get keys 0 to 6.
            Denomination replacedDenom = filteredDenoms.put( (int)filteredDenoms.size(), d );
        });
        return filteredDenoms;
    }
    //
    // Abstract methods
    //
    /**
     * 
     * @param d bill denomination
     * @return the length of the long edge of the bill currency
     * @throws IllegalArgumentException 
     */
    public abstract int getLongEdgeLength( Denomination d ) throws IllegalArgumentException;
    /**
     * 
     * @param d bill denomination
     * @return The length of the short edge of the bill currency
     * @throws IllegalArgumentException 
     */
    public abstract int getShortEdgeLength( Denomination d ) throws IllegalArgumentException;
    /**
     *
     * @param d bill denomination
     * @return The bill thickness
     * @throws IllegalArgumentException 
     */
    public abstract int getThickness( Denomination d ) throws IllegalArgumentException;
    /**
     * 
     * @return The bill symbol
     */
    public abstract String getBillSym();
    /**
     * 
     * @return The coin symbol
     */
    public abstract String getCoinSym();
}
