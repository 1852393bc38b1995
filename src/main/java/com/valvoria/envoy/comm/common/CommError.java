/*
 * Communication result codes, each pairing a fixed number with a display message.
 */
package com.valvoria.envoy.comm.common;

public enum CommError
{
    OK(0, "OK"),
    CANTOPENPORT(1, "Cannot open port"),
    CANTCLAIMINTERFACE(2, "Cannot claim interface"),
    CANTOPENIOSTREAM(3, "Cannot open stream"),
    CANTWRITE(4, "Cannot write to port"),
    IOSTREAMERROR(5, "Stream IO error"),
    DATALOST(6, "Data is lost"),
    TIMEOUT(7, "Timeout"),
    INTERRUPTED(8, "Interrupted"),
    INVALIDDATA(9, "Invalid Data"),
    EXCEPTION(10, "Exception"),
    CANTREAD(11, "Cannot read from port"),
    INVALID(99, "No such comm error");

    private final int errorNum;
    private final String message;

    private CommError(int num, String msg)
    {
        errorNum = num;
        message = msg;
    }

    /**
     * Returns the message, e.g. "Timeout" for TIMEOUT, not the constant name.
     */
    @Override
    public String toString()
    {
        return (message);
    }

    public int toInt()
    {
        return (errorNum);
    }

    /**
     * Linear scan of values(); a number without a match, e.g. 12, maps to INVALID, just as 99
     * does.
     */
    public static CommError fromInt(int intVal)
    {
        for (CommError cee : values())
        {
            if (cee.toInt() == intVal)
            {
                return (cee);
            }
        }
        return (INVALID);
    }
}
