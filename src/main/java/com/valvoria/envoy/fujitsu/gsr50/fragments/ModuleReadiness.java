/*
 * Decodes a 16-bit readiness mask at bytes 52 and 53 of a full response into eleven flags, one per
 * storage module, each true when its bit is set. The constructor validates the array, reads the
 * two bytes as a big-endian short and tests bits with its own short-based isBitSet. The getters
 * return the stored flags, and all fields are final.
 */
package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Module readiness.  Represents a fragment of a larger
 * response.
 */
public class ModuleReadiness extends APIObject implements Serializable {

    private final static int OFFSET = 0x34;
    /**
     * With OFFSET 0x34 (byte 52) the response must hold at least 54 bytes.
     */
    private final static int LENGTH = 0x2;
    
    private final boolean recyclingStackerOneReady;
    private final boolean recyclingStackerTwoReady;
    private final boolean recyclingStackerThreeReady;
    private final boolean loadingCassetteOneReady;
    private final boolean loadingCassetteTwoReady;
    private final boolean loadingCassetteThreeReady;
    private final boolean cashBoxOneReady;
    private final boolean cashBoxTwoReady;
    private final boolean cashBoxThreeReady;
    private final boolean exceptionBoxOneReady;
    private final boolean exceptionBoxTwoReady;
    
    /**
     * ModuleReadiness object constructor
     *
     * @param responseBytes complete response to main command
     * @throws IllegalArgumentException if the response is missing or too short
     */
    public ModuleReadiness(byte[] responseBytes) throws IllegalArgumentException {
        super();
        
        if(responseBytes == null) {
            throw new IllegalArgumentException("Response bytes are required.");
        } else if(responseBytes.length < OFFSET + LENGTH) {
            throw new IllegalArgumentException("Response bytes are insufficient.");
        }
        
        ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        
        byteBuffer.position(OFFSET);
        
        // Byte 52 supplies bits 15 to 8 and byte 53 supplies bits 7 to 0.
        short statusBits = byteBuffer.getShort();
        
        // Bits 15 to 13 hold the stackers and bits 11 to 4 hold the other modules; bit 12 and bits
        // 3 to 0 are not read. Example: statusBits 0xA010 has bits 15, 13 and 4 set, so only
        // stacker one, stacker three and cash box three read as ready.
        recyclingStackerOneReady = isBitSet(statusBits, 15);
        recyclingStackerTwoReady = isBitSet(statusBits, 14);
        recyclingStackerThreeReady = isBitSet(statusBits, 13);
        loadingCassetteOneReady = isBitSet(statusBits, 11);
        loadingCassetteTwoReady = isBitSet(statusBits, 10);
        cashBoxOneReady = isBitSet(statusBits, 9);
        cashBoxTwoReady = isBitSet(statusBits, 8);
        exceptionBoxOneReady = isBitSet(statusBits, 7);
        exceptionBoxTwoReady = isBitSet(statusBits, 6);
        // In the mask, loading cassette three and cash box three come after the exception boxes
        // rather than next to cassettes one and two.
        loadingCassetteThreeReady = isBitSet(statusBits, 5);
        cashBoxThreeReady = isBitSet(statusBits, 4);
        
        byteBuffer.clear();
    }

    /**
     * The short mask for bit 15 is negative (0x8000, which is -32768). Both operands are
     * sign-extended to int before the &, so a set bit 15 gives 0xFFFF8000 on both sides and the
     * comparison still holds, while a clear bit 15 gives 0. Valid bitNumber values are 0 to 15.
     */
    static boolean isBitSet(short bits, int bitNumber) {
        short mask = (short)(1 << bitNumber);
        return ((bits & mask) == mask);
    }
    
    public boolean isRecyclingStackerOneReady() {
        return recyclingStackerOneReady;
    }

    public boolean isRecyclingStackerTwoReady() {
        return recyclingStackerTwoReady;
    }

    public boolean isRecyclingStackerThreeReady() {
        return recyclingStackerThreeReady;
    }

    public boolean isLoadingCassetteOneReady() {
        return loadingCassetteOneReady;
    }

    public boolean isLoadingCassetteTwoReady() {
        return loadingCassetteTwoReady;
    }

    public boolean isLoadingCassetteThreeReady() {
        return loadingCassetteThreeReady;
    }

    public boolean isCashBoxOneReady() {
        return cashBoxOneReady;
    }

    public boolean isCashBoxTwoReady() {
        return cashBoxTwoReady;
    }

    public boolean isCashBoxThreeReady() {
        return cashBoxThreeReady;
    }

    public boolean isExceptionBoxOneReady() {
        return exceptionBoxOneReady;
    }

    public boolean isExceptionBoxTwoReady() {
        return exceptionBoxTwoReady;
    }
}
