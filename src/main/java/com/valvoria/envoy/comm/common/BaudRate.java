/*
 * Supported line speeds; toInt gives the plain number, e.g. 9600 for B9600.
 */
package com.valvoria.envoy.comm.common;

public enum BaudRate
{
    B9600(9600),
    B115200(115200);

    private int value;

    private BaudRate(int value)
    {
        this.value = value;
    }

    public int toInt()
    {
        return value;
    }
}
