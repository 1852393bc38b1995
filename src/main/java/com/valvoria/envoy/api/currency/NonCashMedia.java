/*
 * Non-cash item with a name, a byte length and a byte thickness. Its denominator is fixed at 1, so
 * its base-unit value equals its value. Equality and hashing use name, thickness, length and
 * value, so copies from the copy constructor match their originals inside MoneyGram maps.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.Objects;

public class NonCashMedia extends Media implements Serializable {
    private byte length;
    private byte thickness;
    private String name;

    public NonCashMedia( final String name, final long value, final byte length, final byte thickness ) {
        super(MoneyType.NONCASH, value, 1);
        this.name = name;
        this.thickness = thickness;
        this.length = length;
    }

    public NonCashMedia(final NonCashMedia orig) {
        this(orig.name, orig.getValue(), orig.length, orig.thickness);
    }

    public byte getThickness() {
        return this.thickness;
    }

    public byte getLength() {
        return this.length;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals( final Object o ) {
        if( this == o ) {
            return true;
        }

        if( o == null || getClass() != o.getClass() ) {
            return false;
        }

        final NonCashMedia nonCashMedia = (NonCashMedia) o;

        // toString returns the name, so this compares names.
        return toString().equals( nonCashMedia.toString() ) &&
                getThickness() == nonCashMedia.getThickness() &&
                getLength() == nonCashMedia.getLength() &&
                getValue() == nonCashMedia.getValue();
    }

    @Override
    public int hashCode() {
        return Objects.hash( toString(), getThickness(), getLength(), getValue() );
    }
}
