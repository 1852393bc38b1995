package com.valvoria.envoy.fujitsu.protocol.requests.gsr50;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.fujitsu.protocol.GSR50Frame;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Set fixed parameters ("FP"): the denominations each cassette takes. The data region holds one
 * 8-byte entry per cassette and denomination: the cassette code (the hex key, e.g. "B1" is 0xB1),
 * the 3-letter currency code and the value as a big-endian int.
 */
public class SetFixedParamRequest extends GSR50Request implements GSR50Frame, Request{

    private static final int ENTRY_LENGTH = 8;

    private Map<String, ArrayList<Denomination>> cassetteDenoms = new HashMap<>();

    public void setCassetteDenomsPrm(Map<String, ArrayList<Denomination>> cassetteDenoms) {
        this.cassetteDenoms = cassetteDenoms;
    }

    protected int getDataRegionLength() {
        int entries = 0;
        for (List<Denomination> denoms : cassetteDenoms.values())
            entries += denoms.size();
        return entries * ENTRY_LENGTH;
    }

    @Override public byte getFC0() {
        return (byte)0x30;
    }

    @Override public byte getFC1() {
        return (byte)0x31;
    }

    @Override
    public byte getCC2() {return (byte)0x46;}

    @Override
    public byte getCC3() {return (byte)0x50;}

    @Override
    public byte getRSV4() {return (byte)0x30;}

    @Override
    public byte getRSV5() {return (byte)0x30;}

    @Override
    public byte getClassification6() {return (byte)0x41;}

    @Override
    public byte getClassification7() {return (byte)0x38;}

    @Override public byte getLength8() {
        return (byte)(getDataRegionLength() >> 8);
    }

    @Override public byte getLength9() {
        return (byte)getDataRegionLength();
    }

    public byte[] getData() {
        ByteBuffer buffer = ByteBuffer.allocate(getDataRegionLength());
        // Cassettes go out in key order so the same parameters always give the same frame.
        for (Map.Entry<String, ArrayList<Denomination>> cassette : new TreeMap<>(cassetteDenoms).entrySet()) {
            for (Denomination denom : cassette.getValue()) {
                buffer.put((byte)Integer.parseInt(cassette.getKey(), 16));
                buffer.put(denom.getCurCode().name().getBytes(), 0, 3);
                buffer.putInt((int)denom.getValue());
            }
        }

        return buffer.array();
    }

    @Override public byte[] serialize() {
        // 12-byte header, data region and 2-byte checksum.
        ByteBuffer buffer = ByteBuffer.allocate(12+getDataRegionLength()+2);

        // The frame size minus the two length bytes and the two checksum bytes.
        buffer.putShort((short)(10+getDataRegionLength()));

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

        buffer.put(this.getData());

        buffer.put(makeCheckSum(buffer.array()));

        return buffer.array();
    }
}
