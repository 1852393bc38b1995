package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Represents an object which gives the currently present conditions of the transport path.
 */
public class TransportPathStates extends APIObject implements Serializable {

    /**
     * The readiness word is the two bytes at offsets 54 and 55, so at least 56 response bytes are
     * needed.
     */
    private final static int OFFSET = 54;
    private final static int LENGTH = 2;

    private final boolean topOpenHT1;
    private final boolean topOpenHT2;
    private final boolean missing24VSupply;

    /**
     * Transport Path States Constructor
     *
     * @param responseBytes The response bytes from TPS.
     * @throws IllegalArgumentException If the <code>responseBytes</code> is null, or insufficient
     * an exception will be thrown.
     */
    public TransportPathStates(final byte[] responseBytes) throws IllegalArgumentException {

        if (null == responseBytes) {

            throw new IllegalArgumentException("Response bytes are required.");
        }

        if (responseBytes.length < (OFFSET + LENGTH)) {

            throw new IllegalArgumentException("Response bytes are insufficient.");
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
        // The word is read high byte first, so byte 54 supplies bits 15 to 8 and byte 55 supplies
        // bits 7 to 0.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);

        byteBuffer.position(OFFSET);

        final short readiness = byteBuffer.getShort();

        // Bits 15 and 14 come from the high bit and the next bit of byte 54; bit 0 comes from the
        // low bit of byte 55.
        this.topOpenHT1 = isBitSet(readiness, 15);
        this.topOpenHT2 = isBitSet(readiness, 14);
        this.missing24VSupply = isBitSet(readiness, 0);

        byteBuffer.clear();
    }

    /**
     * Determines whether or not a give bit is set in the argument.
     *
     * @param value The value.
     * @param bit The bit to test.  This may be a value from zero to fifteen.
     * @return Returns <code>true</code> if the corresponding bit is set.
     */
    static boolean isBitSet(final short value, final int bit) {

        // For bit 15 the mask is 0x8000, which the cast turns into a negative short; both operands
        // widen the same way, so the equality test still holds.
        final short mask = (short) (1 << bit);

        return (value & mask) == mask;
    }

    /**
     * Returns <code>true</code> if the top open on the HT1 side is closed.
     *
     * @return Returns <code>true</code> if the top open on the HT1 side is closed.
     */
    public boolean isTopOpenHT1Closed() {
        return this.topOpenHT1;
    }

    /**
     * Returns <code>true</code> if the top open on the HT2 side is closed.
     *
     * @return Returns <code>true</code> if the top open on the HT2 side is closed.
     */
    public boolean isTopOpenHT2Closed() {
        return this.topOpenHT2;
    }

    /**
     * Returns <code>true</code> if no 24 volt power supply is connected.
     *
     * @return Returns <code>true</code> if no 24 volt power supply is connected.
     */
    public boolean isMissing24VSupply() {
        return this.missing24VSupply;
    }
}
