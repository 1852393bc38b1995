package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Defines the data for the end status.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class EndStatus extends APIObject implements Serializable {

    // A single 4-byte word at bytes 56 to 59, so the response must be at least 60 bytes long.
    private static final int OFFSET = 56;
    private static final int LENGTH = 4;


    private final boolean jamError;
    private final boolean waitingForNoteAcceptance;
    private final boolean maximumNotesExceeded;
    private final boolean readLogDataRequest;


    /**
     * Creates an instance of this class with the specified response bytes.
     *
     * @param responseBytes The response bytes.
     * @throws IllegalArgumentException If the response bytes are missing or insufficient.
     */
    public EndStatus(byte[] responseBytes) throws IllegalArgumentException {
        if (responseBytes == null) {
            throw new IllegalArgumentException("Response bytes are required.");
        }

        if (responseBytes.length < OFFSET + LENGTH) {
            throw new IllegalArgumentException("Response bytes are insufficient.");
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.position(OFFSET);

        int raw = byteBuffer.getInt();

        // Bit 31 is the most significant bit of the big-endian word, meaning the top bit of byte
        // 56.
        jamError = isBitSet(raw, 31);
        waitingForNoteAcceptance = isBitSet(raw, 30);
        maximumNotesExceeded = isBitSet(raw, 29);
        // Bit 0 is the least significant bit of byte 59. The bits in between are not read.
        readLogDataRequest = isBitSet(raw, 0);

        byteBuffer.clear();
    }


    // Works for positions 0 to 31. For 31 the mask is negative, and the equality test still holds.
    static boolean isBitSet(int raw, int bitPosition) {
        int check = 0x01 << bitPosition;
        return (raw & check) == check;
    }


    /**
     * Determines whether there is a jam error.
     *
     * @return Whether there is a jam error.
     */
    public boolean isJamError() {
        return jamError;
    }


    /**
     * Determines whether we're waiting for note acceptance.
     *
     * @return Whether we're waiting for note acceptance.
     */
    public boolean isWaitingForNoteAcceptance() {
        return waitingForNoteAcceptance;
    }


    /**
     * Determines whether maximum notes have been exceeded.
     *
     * @return Whether maximum notes have been exceeded.
     */
    public boolean isMaximumNotesExceeded() {
        return maximumNotesExceeded;
    }


    /**
     * Determines whether a read log data request has been made.
     *
     * @return Whether a read log data request has been made.
     */
    public boolean isReadLogDataRequest() {
        return readLogDataRequest;
    }

}
