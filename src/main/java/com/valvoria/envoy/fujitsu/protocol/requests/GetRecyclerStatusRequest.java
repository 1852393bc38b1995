/*
 * Builds the recycler status command from the command code characters 'S' and 'T', an empty data
 * array, and fixed byte pairs for the frame length and sum. Nothing here depends on state, so
 * every instance returns the same values.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

public class GetRecyclerStatusRequest extends RecyclerCommand
{
    private final static byte FRAME_LENGTH[] = {0x00, 0x06};
    private final static int DATA_LENGTH = 0;
    private final static byte SUM[] = {0x01, 0x6D};

    @Override
    public byte getCommandCode1()
    {
        return 'S';
    }

    @Override
    public byte getCommandCode2()
    {
        return 'T';
    }

    @Override
    protected byte[] getFrameLength()
    {
        return FRAME_LENGTH;
    }

    @Override
    protected byte[] getSum()
    {
        return SUM;
    }

    @Override
    public byte[] getData()
    {
        return new byte[DATA_LENGTH];
    }
}
