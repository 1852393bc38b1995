/*
 * Builds a one-byte command that asks about the media dimensions in one cassette, using DH1 0x0F.
 * The caller sets a position through setCassettePosition before serializing, and getData then
 * writes that position into the low four bits of the data byte.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

public class DetermineMediaDimensionsRequest extends EnhancedRequestFrame
{
    private final static int DATA_REGION_LENGTH = 0x01;
    private final static int MAXIMUM_CASSETTE_POSITION = 8;

    private int cassettePosition;

    public DetermineMediaDimensionsRequest()
    {
    }

    @Override
    protected int getDataRegionLength()
    {
        return DATA_REGION_LENGTH;
    }

    @Override
    public byte getDH1()
    {
        return (byte) 0x0F;
    }

    @Override
    public short getDH3()
    {
        return DATA_REGION_LENGTH;
    }

    /**
     * Accepts only 1 to 8 and throws for anything else, leaving the previous value in place. If
     * this is never called the field stays 0, and the data byte is 0x00.
     */
    public void setCassettePosition(int cassettePosition) throws IllegalArgumentException
    {
        if (0 < cassettePosition && cassettePosition <= MAXIMUM_CASSETTE_POSITION)
        {
            this.cassettePosition = cassettePosition;
        }
        else
        {
            throw new IllegalArgumentException("Invalid cassette position: " + cassettePosition);
        }
    }

    @Override
    public byte[] getData()
    {
        final byte[] data = new byte[1];
        // The mask leaves every valid position unchanged, so position 8 gives 0x08.
        final byte cassetteDetails = (byte) (cassettePosition & 0x0F);

        data[0] = cassetteDetails;

        return data;
    }
}
