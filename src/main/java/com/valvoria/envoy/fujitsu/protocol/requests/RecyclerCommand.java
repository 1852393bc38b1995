/*
 * Builds the byte frame for one family of commands. Subclasses supply the command codes, frame
 * length, sum and data, and this base class fixes the function and reserve bytes. serialize()
 * sizes its buffer from the two-byte frame length plus six. It then writes the length, function
 * codes, command codes, two reserve bytes, sum, data and a closing FS byte, in that order.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

abstract class RecyclerCommand implements Request {
    private static final int FRAME_LENGTH = 6;

    public byte getFunctionCode1() {
        return (byte)0x30;
    }

    public byte getFunctionCode2() {
        return (byte)0x30;
    }

    public abstract byte getCommandCode1();

    public abstract byte getCommandCode2();

    public byte getReserve1() {
        return 0x00;
    }

    public byte getReserve2() {
        return (byte)0x30;
    }

    public byte getReserve3() {
        return (byte)0x30;
    }

    protected abstract byte[] getSum();

    protected abstract byte[] getFrameLength();

    protected abstract byte[] getData();

    @Override public byte[] serialize() {
        // from2ByteArray reads the first two frame-length bytes as an unsigned big-endian number,
        // so {0x00, 0x0A} gives a 16-byte buffer. If the pieces written below exceed that size,
        // put throws BufferOverflowException, and any unwritten tail stays zero in the returned
        // array.
        ByteBuffer buffer = ByteBuffer.allocate(from2ByteArray(this.getFrameLength())+FRAME_LENGTH);

        buffer.put(this.getFrameLength());
        buffer.put(this.getFunctionCode1());
        buffer.put(this.getFunctionCode2());
        buffer.put(this.getCommandCode1());
        buffer.put(this.getCommandCode2());
        buffer.put(this.getReserve2());
        buffer.put(this.getReserve3());
        buffer.put(this.getSum());
        byte[] data = this.getData();
        buffer.put(data);
        buffer.put(Ascii.FS.getByte());

        return buffer.array();
    }

    /**
     * Needs at least two bytes; {0x01, 0x02} gives (1 << 8) | 2 = 258, and the 0xFF masks keep a
     * byte such as 0x80 from sign-extending to a negative int.
     */
    int from2ByteArray(byte[] bytes) {
        return (bytes[0] & 0xFF) << 8 |
                (bytes[1] & 0xFF);
    }
}
