/*
 * Builds the clear-diagnosis-data command: DH1 0x0F with a single data byte of 0x11.
 * DetermineMediaDimensionsRequest also uses DH1 0x0F, but its data byte never exceeds 0x0F, so
 * only the data byte tells the two frames apart.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

public class ClearDiagnosisDataRequest extends EnhancedRequestFrame
{
    private final static int DATA_REGION_LENGTH = 0x01;

    public ClearDiagnosisDataRequest()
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

    @Override
	public byte[] getData() {
		final byte[] data = new byte[1];

		data[0] = (byte) 0x11;

		return data;
	}	
}
