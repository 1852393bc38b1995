/*
 * Abstract money item holding a MoneyType, a whole-number value and a denominator, so its amount
 * in base units is value divided by denominator. Equality and hashing use these three fields plus
 * the runtime class.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public abstract class Media implements Serializable {
    private MoneyType type;
    private long value;
    private long denominator;

    public Media(final MoneyType type, final long value, final long denominator) {
        this.type          = type;
        this.value         = value;
        this.denominator   = denominator;
    }

    public MoneyType getType(){
        return this.type;
    }

    public long getValue() {
        return value;
    }

    public long getDenominator() {
        return denominator;
    }

    /**
     * BigDecimal.divide runs without a MathContext, so the quotient must be exact: value 25 over
     * 100 gives 0.25. A quotient with no terminating expansion, or a zero denominator, throws
     * ArithmeticException.
     */
    public BigDecimal getBaseUnitValue() {
        return BigDecimal.valueOf(value).divide(
                BigDecimal.valueOf(denominator));
    }

    @Override
    public boolean equals( final Object o ) {
        if( this == o ) {
            return true;
        }

        // Runtime classes are compared, so two different subclasses with equal fields are never
        // equal.
        if( o == null || getClass() != o.getClass() ) {
            return false;
        }

        final Media media = (Media) o;

        return type == media.type &&
                value == media.value &&
                denominator == media.denominator;
    }

    @Override
    public int hashCode() {
        return Objects.hash( type, value, denominator );
    }
}
