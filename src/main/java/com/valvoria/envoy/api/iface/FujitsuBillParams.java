/*
 * Checks and carries parallel arrays of per-bill lengths and thicknesses plus a polymer flag, with
 * indexed and whole-array getters over the same arrays.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

public class FujitsuBillParams extends APIObject
{
    private final byte length[];
    private final byte thickness[];
    private final boolean polymerNotes;

    public FujitsuBillParams(byte[] length, byte[] thickness, boolean polymerNotes)
    {
        // Accepts 2 to 8 lengths, and a null array throws NullPointerException here.
        // APICommandException is thrown without a throws clause, so it is unchecked.
        if (length.length < 2 || length.length > 8)
        {
            throw new APICommandException(EnvoyError.BADPARAMETER, "The number of lengths provided is invalid: " + length.length);
        }
        else if (thickness.length != length.length)
        {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Mismatched numbers of thicknesses and lengths.");
        }
        // Both arrays are kept by reference, so later changes by the caller show through
        // getLengths and getThicknesses.
        this.length = length;
        this.thickness = thickness;
        this.polymerNotes = polymerNotes;
    }

    public int getLengthCount()
    {
        return this.length.length;
    }

    public byte getLength(int index)
    {
        // Only the upper bound is checked; a negative index reaches the array and throws
        // ArrayIndexOutOfBoundsException instead.
        if (index >= length.length)
        {
            throw new APICommandException(EnvoyError.BADPARAMETER, "The provided length index is Out of Bounds: " + index);
        }
        else
        {
            // Masking and then casting back yields the stored byte, so 0xC8 is returned as -56.
            return (byte)(this.length[index] & 0xFF);
        }
    }

    public int getThicknessCount()
    {
        return this.thickness.length;
    }

    public byte getThickness(int index)
    {
        if (index >= thickness.length)
        {
            throw new APICommandException(EnvoyError.BADPARAMETER, "The provided thickness index is Out of Bounds: " + index);
        }
        else
        {
            return (byte)(this.thickness[index] & 0xFF);
        }
    }

    public byte[] getLengths()
    {
        return this.length;
    }

    public byte[] getThicknesses()
    {
        return this.thickness;
    }

    public boolean getPolymerNotes()
    {
        return this.polymerNotes;
    }
}
