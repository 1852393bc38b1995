/*
 * Data bits per character, five to eight; toInt returns that count.
 */
package com.valvoria.envoy.comm.common;

public enum DataBitWidth
{
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8);

    private final int value;

    DataBitWidth(int value)
    {
        this.value = value;
    }

    public int toInt()
    {
        return (value);
    }
}
