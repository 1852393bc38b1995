/*
 * Builds a GSR50 set-session-key frame that matches the fixed-key request except for its first
 * command-code byte. The 16-byte data region is written as zeros. serialize() writes two leading
 * bytes, ten fixed header bytes, the data and a checksum over the preceding bytes, for 30 bytes in
 * all, and with no state every call yields the same frame.
 */
package com.valvoria.envoy.fujitsu.protocol.requests.gsr50;

import com.valvoria.envoy.fujitsu.protocol.GSR50Frame;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

public class SetSessionKeyRequest extends GSR50Request implements GSR50Frame, Request{
    
    private static final int DATA_REGION_LENGTH = 0x10; //128 bit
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
    public byte getCC2() {return (byte)0x45;}

    @Override
    public byte getCC3() {return (byte)0x4B;}

    @Override
    public byte getRSV4() {return (byte)0x30;}

    @Override
    public byte getRSV5() {return (byte)0x30;}

    @Override
    public byte getClassification6() {return (byte)0x41;}

    @Override
    public byte getClassification7() {return (byte)0x38;}

    @Override public byte getLength8() {
        return (byte)0x0;
    }

    @Override public byte getLength9() {
        return (byte)DATA_REGION_LENGTH;
    }

    public byte[] getData() {
        ByteBuffer buffer = ByteBuffer.allocate(DATA_REGION_LENGTH);
        // Sixteen explicit puts fill the buffer exactly, so any further put would throw
        // BufferOverflowException.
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
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);

        return buffer.array();
    }

    @Override public byte[] serialize() {
        // 12-byte header, data region and 2-byte checksum.
        ByteBuffer buffer = ByteBuffer.allocate(12+DATA_REGION_LENGTH+2);

        // 0x001A is 26, which equals the ten header bytes after these two plus the 16 data bytes.
        buffer.put((byte)0x00);
        buffer.put((byte)0x1A);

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

        // The checksum slots are still zero in the summed array, so they do not change the result.
        buffer.put(makeCheckSum(buffer.array()));

        return buffer.array();
    }
}
