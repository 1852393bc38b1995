/*
 * Base for the enhanced-frame commands. Subclasses supply DH1, DH3 and the data region, and
 * serialize lays out the fixed header, the data and a closing FS byte. The buffer is sized from
 * getDataRegionLength, while DH3 is written exactly as returned, so each subclass shown returns
 * the same value from both.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.fujitsu.protocol.EnhancedFrame;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;
import java.util.Arrays;

/* package-private */ abstract class EnhancedRequestFrame implements EnhancedFrame, Request
{
    /**
     * Four header bytes, two for DH3 and one trailing FS, so a one-byte data region gives an
     * 8-byte frame.
     */
    private final static int REQUEST_LENGTH_BASE = 7;

    EnhancedRequestFrame()
    {
    }

    @Override
    public byte getDH0()
    {
        return 0x60;
    }

    @Override
    public byte getDH2()
    {
        return (byte) 0xFF;
    }

    @Override
    public byte getRSV()
    {
        return 0x00;
    }

    protected abstract int getDataRegionLength();

    protected abstract byte[] getData();

    @Override
    public byte[] serialize()
    {
        // If getData returns more bytes than getDataRegionLength, put throws
        // BufferOverflowException; if it returns fewer, zero bytes are left after FS.
        final ByteBuffer buffer = ByteBuffer.allocate(REQUEST_LENGTH_BASE + getDataRegionLength());

        buffer.put(getDH0());
        buffer.put(getDH1());
        buffer.put(getDH2());
        buffer.put(getRSV());
        // putShort writes DH3 big-endian, high byte first.
        buffer.putShort(getDH3());

        // The data region is cleared once it has been copied.
        final byte[] data = getData();
        
        buffer.put(data);

        Arrays.fill(data,(byte)0x00);
        // FS is the terminating character
        buffer.put(Ascii.FS.getByte());

        return buffer.array();
    }
}
