/*
 * Builds the get-status command: DH1 0x01 and one zero data byte, so serialize yields 60 01 FF 00
 * 00 01 00 followed by the FS byte.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

public class GetStatusRequest extends EnhancedRequestFrame
{
    private static final int DATA_REGION_LENGTH = 0x01;

    public GetStatusRequest()
    {
    }

    @Override
    public byte getDH1()
    {
        return 0x01;
    }

    @Override
    public short getDH3()
    {
        return DATA_REGION_LENGTH;
    }

    @Override
    protected int getDataRegionLength()
    {
        return DATA_REGION_LENGTH;
    }

    @Override
    public byte[] getData()
    {
        final byte[] data = new byte[1];
        final byte statusCode = 0x00;

        data[0] = statusCode;

        return data;
    }
}
