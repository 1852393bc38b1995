/*
 * Link types, each with a numeric id and display name, mapped both ways.
 */
package com.valvoria.envoy.comm.common;

public enum CommType
{
    RS232(1, "RS232"),
    RS485(2, "RS485"),
    USB10(10, "USB10"),
    USB11(11, "USB11"),
    USB20(12, "USB20"),
    USB30(13, "USB30"),
    LAN(20, "LAN"),
    BLUETOOTH(30, "BLUETOOTH"),
    INVALID (-1, "INVALID");

    private final int typeId;
    private final String typeString;

    private CommType(int typeId, String typeString)
    {
        this.typeId     = typeId;
        this.typeString = typeString;
    }

    public int toInt()
    {
        return (typeId);
    }

    @Override
    public String toString()
    {
        return (typeString);
    }

    /**
     * INVALID is skipped in the scan yet is also the fallback, so -1 and any unknown id give
     * INVALID. Ids are not the names' digits: 20 maps to LAN, while USB20 is 12.
     */
    public static CommType getFromInt(int typeId)
    {
        for (CommType ct : CommType.values())
        {
            if (ct != INVALID)
            {
                if (ct.toInt() == typeId)
                {
                    return (ct);
                }
            }
        }
        return (INVALID);
    }
}
