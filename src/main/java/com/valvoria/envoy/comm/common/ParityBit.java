/*
 * Parity modes, NONE 0, ODD 1, EVEN 2, as returned by toInt.
 */
package com.valvoria.envoy.comm.common;

public enum ParityBit
{
    EVEN(2), ODD(1), NONE(0);

    private int value;

    private ParityBit(int value)
    {
        this.value = value;
    }

    public int toInt()
    {
        return (value);
    }
}
