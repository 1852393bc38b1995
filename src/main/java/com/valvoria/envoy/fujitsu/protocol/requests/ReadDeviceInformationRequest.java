/*
 * Builds the read-device-information command: DH1 0x0E and a single zero data byte, which gives an
 * 8-byte frame once serialize adds the header and the FS byte.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

public class ReadDeviceInformationRequest extends EnhancedRequestFrame
{
    private static final int DATA_REGION_LENGTH = 0x01;

    public ReadDeviceInformationRequest()
    {
    }

    @Override
    public byte getDH1()
    {
        return 0x0E;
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
        final byte readCode = 0x00;

        data[0] = readCode;

        return data;
    }
}
