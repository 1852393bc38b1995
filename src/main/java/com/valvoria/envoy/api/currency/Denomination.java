package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/** Specifies a certain amount (value and currency) in terms of bills or coins. */
public class Denomination extends Media implements Comparable<Denomination>, Serializable {

    private String symbol;

    private CurrencyCode curCode;

    private int longEdgeLength;

    private int shortEdgeLength;

    private int thickness;

    private String series;

    /**
     * Creates a new <code>Denomination</code> from the provided parameters.
     *
     * @param currencyCode Currency code of the denomination.
     * @param moneyType Type of the money media (bill, coin...).
     * @param symbol Symbol of the denomination.
     * @param denominator Denominator of the denomination, e.g. 100 to represent cents.
     * @param value Value of the denomination.
     */
    public Denomination(CurrencyCode currencyCode, MoneyType moneyType, String symbol, long denominator, long value){
        super(moneyType, value, denominator);
        this.symbol = symbol;
        this.curCode = currencyCode;
    }

    /**
     * @param currencyCode the currency code identifier
     * @param noteSymbol the bill symbol
     * @param faceValue the value
     * @param longEdgeLength the long edge length
     * @param shortEdgeLength the short edge length
     * @param thickness the thickness
     * @param series the series
     */
    public Denomination(CurrencyCode currencyCode, String noteSymbol,
                        long faceValue, int longEdgeLength,
                        int shortEdgeLength,
                        int thickness,
                        String series) {
        // Bills built this way always use denominator 1, so faceValue is in whole units.
        this(currencyCode, MoneyType.BILL, noteSymbol, 1L, faceValue);
        this.longEdgeLength = longEdgeLength;
        this.shortEdgeLength = shortEdgeLength;
        this.thickness = thickness;
        this.series = series;
    }

    /**
     * Leaves series null, which toString then omits.
     */
    public Denomination(CurrencyCode currencyCode, String noteSymbol, long faceValue, int longEdgeLength, int shortEdgeLength, int thickness) {
        this(currencyCode, noteSymbol, faceValue, longEdgeLength, shortEdgeLength, thickness, null);
    }

    /**
     * Creates a new <code>Denomination</code> from the provided parameters.
     *
     * @param currencyCode Currency code of the denomination.
     * @param coinSymbol Symbol of the denomination.
     * @param faceValue Value of the denomination.
     * @param denominator Denominator of the denomination, e.g. 100 to represent cents.
     */
    public Denomination(CurrencyCode currencyCode, String coinSymbol, long faceValue, long denominator){
        // Argument order differs from the main constructor: faceValue comes before denominator
        // here.
        this(currencyCode, MoneyType.COIN, coinSymbol, denominator, faceValue);
    }

    /**
     * Copy constructor; the dimension and series fields are copied directly because the delegated
     * constructor does not set them.
     */
    public Denomination(Denomination denom) {
        this(denom.getCurCode(), denom.getType(), denom.getSymbol(), denom.getDenominator(), denom.getValue());
        longEdgeLength = denom.longEdgeLength;
        shortEdgeLength = denom.shortEdgeLength;
        thickness = denom.thickness;
        series = denom.series;
    }

    /**
     * Gets the currency symbol.
     *
     * @return Currency symbol.
     */
    public String getSymbol(){
        return symbol;
    }

    /**
     * Gets the currency code.
     *
     * @return Currency code.
     */
    public CurrencyCode getCurCode(){
        return curCode;
    }

    /**
     * Gets the length of the denomination's long edge.
     */
    public int getLongEdgeLength() {
        return longEdgeLength;
    }

    /**
     * Gets the length of the denomination's short edge.
     */
    public int getShortEdgeLength() {
        return shortEdgeLength;
    }

    /**
     * Gets the denomination's thickness.
     */
    public int getThickness() {
        return thickness;
    }

    /**
     * Gets the denomination's series.
     */
    public String getSeries() {
        return series;
    }

    /**
     * Two denominations with the same face value but different series or dimensions are unequal,
     * as with the two INR 50 notes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Denomination that = (Denomination) o;
        return longEdgeLength == that.longEdgeLength &&
                shortEdgeLength == that.shortEdgeLength &&
                thickness == that.thickness &&
                Objects.equals(symbol, that.symbol) &&
                curCode == that.curCode &&
                Objects.equals(series, that.series);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), symbol, curCode, longEdgeLength, shortEdgeLength, thickness, series);
    }

    @Override
    public String toString() {
        // Format: CCYSYM123.X (currency+symbol+face value.Series)
        String base = String.format("%s%s%s", curCode, symbol, getValue());
        if (series != null) {
            base += String.format(".%s", series);
        }
        return base;
    }

    /**
     * The first three characters must be an enum name: a shorter string throws
     * StringIndexOutOfBoundsException and an unknown code throws IllegalArgumentException.
     */
    public static Denomination fromString(String denomStr) {
        // Format: CCYSYM123.X (currency+symbol+face value.Series)
        String curCodeStr = denomStr.substring(0, 3);
        CurrencyCode curCode = CurrencyCode.valueOf(curCodeStr);

        return curCode.denom(denomStr);
    }

    /**
     * Compares by amount alone, so a 1 EUR bill and a 100c coin compare as 0 while equals is
     * false; this ordering is inconsistent with equals.
     */
    @Override
    public int compareTo(Denomination that) {
        // divide has no MathContext and throws ArithmeticException if the quotient has no exact
        // decimal form; a denominator of 0 also throws.
        BigDecimal thisVal = BigDecimal.valueOf(this.getValue()).divide(BigDecimal.valueOf(this.getDenominator()));
        BigDecimal thatVal = BigDecimal.valueOf(that.getValue()).divide(BigDecimal.valueOf(that.getDenominator()));

        return thisVal.compareTo(thatVal);
    }
}
