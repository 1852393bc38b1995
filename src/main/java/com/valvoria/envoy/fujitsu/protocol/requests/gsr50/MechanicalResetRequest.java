/*
 * Builds a GSR50 mechanical-reset frame with a 96-byte (0x60) data region of zeros. serialize()
 * writes two leading bytes, ten fixed header bytes, the data, and a checksum over the bytes before
 * it, for 110 bytes in all. The request holds no state, so every call produces the same frame.
 */
package com.valvoria.envoy.fujitsu.protocol.requests.gsr50;

import com.valvoria.envoy.fujitsu.protocol.GSR50Frame;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

public class MechanicalResetRequest extends GSR50Request implements GSR50Frame, Request {
    private static final int DATA_REGION_LENGTH = 0x60;
    private static final int REQUEST_LENGTH_BASE = 26;

    protected int getDataRegionLength() {
        return DATA_REGION_LENGTH;
    }

    @Override public byte getFC0() {
        return (byte)0x30;
    }

    @Override public byte getFC1() {
        return (byte)0x31;
    }

    @Override
    public byte getCC2() {return (byte)0x4D;}

    @Override
    public byte getCC3() {return (byte)0x52;}

    @Override
    public byte getRSV4() {return (byte)0x30;}

    @Override
    public byte getRSV5() {return (byte)0x30;}

    @Override
    public byte getClassification6() {return (byte)0x41;}

    @Override
    public byte getClassification7() {return (byte)0x35;}

    @Override public byte getLength8() {
        return (byte)0x0;
    }

    @Override public byte getLength9() {
        // 0x60 is 96, which fits a signed byte, so the cast keeps the value.
        return (byte)DATA_REGION_LENGTH;
    }

    public byte[] getData() {
        ByteBuffer buffer = ByteBuffer.allocate(DATA_REGION_LENGTH);
        // Only twelve bytes are written here; ByteBuffer.allocate zero-fills, so the other 84 of
        // the 96 bytes are zero as well.
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);

        return buffer.array();
    }

    @Override public byte[] serialize() {
        // 12-byte header, data region and 2-byte checksum.
        ByteBuffer buffer = ByteBuffer.allocate(12+DATA_REGION_LENGTH+2);

        // 0x006A is 106, which equals the ten header bytes after these two plus the 96 data bytes.
        buffer.put((byte)0x00);
        buffer.put((byte)0x6A);

        buffer.put(this.getFC0());
        buffer.put(this.getFC1());

        buffer.put(this.getCC2());
        buffer.put(this.getCC3());

        buffer.put(this.getRSV4());
        buffer.put(this.getRSV5());

        buffer.put(this.getClassification6());
        buffer.put(this.getClassification7());

        buffer.put(this.getLength8());
        buffer.put(this.getLength9());

        byte[] data = this.getData();
        buffer.put(data);

        // The two checksum slots are still zero when the array is summed, so they add nothing.
        buffer.put(makeCheckSum(buffer.array()));

        return buffer.array();
    }
}
