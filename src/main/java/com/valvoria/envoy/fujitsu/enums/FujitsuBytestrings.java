/*
 * Holds the two-byte control sequences for the Fujitsu code, each one DLE followed by a single
 * control character, wrapped in a Bytestring and read through get().
 */
package com.valvoria.envoy.fujitsu.enums;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.comm.common.Bytestring;

/**
 * The ByteString enumeration for Fujitsu.
 *
 */
public enum FujitsuBytestrings {
    /**
     * Each Bytestring is built once when the enum loads, so every get() on a constant returns that
     * same object.
     */
    DLE_STX(new Bytestring(new byte[]{Ascii.DLE.getByte(), Ascii.STX.getByte()})),
    DLE_ETX(new Bytestring(new byte[]{Ascii.DLE.getByte(), Ascii.ETX.getByte()})),
    DLE_ENQ(new Bytestring(new byte[]{Ascii.DLE.getByte(), Ascii.ENQ.getByte()})),
    DLE_ACK(new Bytestring(new byte[]{Ascii.DLE.getByte(), Ascii.ACK.getByte()})),
    DLE_NAK(new Bytestring(new byte[]{Ascii.DLE.getByte(), Ascii.NAK.getByte()}));

    private final Bytestring constant;

    FujitsuBytestrings(Bytestring constant) {
        this.constant = constant;
    }

    public Bytestring get() {
        return constant;
    }
}
