/*
 * Builds a GSR50 reset frame with the same layout and classification bytes as the identification
 * read, differing only in its command codes. The 14-byte data region is the date-time from the
 * constructor's parameter object, read when getData runs, so that object must be non-null by then.
 * The output is two leading bytes, ten header bytes, the data and a checksum, 28 bytes in all.
 */
package com.valvoria.envoy.fujitsu.protocol.requests.gsr50;

import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.fujitsu.protocol.GSR50Frame;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

public class ResetRequest extends GSR50Request implements GSR50Frame, Request {
    private static final int DATA_REGION_LENGTH = 0x0E;
    private static final int REQUEST_LENGTH_BASE = 10;

    private FujitsuDateTimePrm dateTimePrm;

    public ResetRequest(FujitsuDateTimePrm prm){
        dateTimePrm = prm;
    }

    protected int getDataRegionLength() { return DATA_REGION_LENGTH; }

    @Override public byte getFC0() {
        return (byte)0x30;
    }

    @Override public byte getFC1() {
        return (byte)0x31;
    }

    @Override
    public byte getCC2() {return (byte)0x52;}

    @Override
    public byte getCC3() {return (byte)0x54;}

    @Override
    public byte getRSV4() {return (byte)0x30;}

    @Override
    public byte getRSV5() {return (byte)0x30;}

    @Override
    public byte getClassification6() {return (byte)0x49;}

    @Override
    public byte getClassification7() {return (byte)0x32;}

    @Override public byte getLength8() {
        return (byte)0x0;
    }

    @Override public byte getLength9() {
        return 0xE;
    }

    public byte[] getData() {
        ByteBuffer buffer = ByteBuffer.allocate(DATA_REGION_LENGTH);
        // A shorter date-time leaves trailing zeros; one longer than 14 bytes makes put throw
        // BufferOverflowException.
        buffer.put(dateTimePrm.getDateTime());
        return buffer.array();
    }

    @Override public byte[] serialize() {
        // 12-byte header, data region and 2-byte checksum.
        ByteBuffer buffer = ByteBuffer.allocate(12+DATA_REGION_LENGTH+2);

        // 0x0018 is 24, which equals the ten header bytes that follow plus the 14 data bytes.
        buffer.put((byte)0x00);
        buffer.put((byte)0x18);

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

        // The checksum slots are still zero in the array being summed, so only the header and data
        // count.
        buffer.put(makeCheckSum(buffer.array()));

        return buffer.array();
    }
}
