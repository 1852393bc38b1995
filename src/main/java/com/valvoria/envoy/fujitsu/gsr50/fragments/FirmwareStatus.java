package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Defines the data for the firmware status.
 */
public class FirmwareStatus extends APIObject implements Serializable {

    /**
     * A single 4-byte word at bytes 264 to 267, so the response must be at least 268 bytes long.
     */
    private static final int OFFSET = 264;
    private static final int LENGTH = 4;

    private final boolean maximumUnrecognizedNotesExceeded;
    private final boolean invalidFeeding;
    private final boolean maximumNotesExceededWhenAccepting;
    private final boolean notesDestinationFull;


    /**
     * Creates an instance of this class with the specified response bytes.
     *
     * @param responseBytes The response bytes.
     * @throws IllegalArgumentException If the response bytes are missing or insufficient.
     */
    public FirmwareStatus(byte[] responseBytes) throws IllegalArgumentException {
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

        // The flags come from bits 31 to 28, the top four bits of byte 264. The lower bits are
        // ignored.
        maximumUnrecognizedNotesExceeded = isBitSet(raw, 31);
        invalidFeeding = isBitSet(raw, 30);
        maximumNotesExceededWhenAccepting = isBitSet(raw, 29);
        notesDestinationFull = isBitSet(raw, 28);

        byteBuffer.clear();
    }


    /**
     * Works for positions 0 to 31. It duplicates the helper in EndStatus, so the two must be kept
     * in step.
     */
    static boolean isBitSet(int raw, int bitPosition) {
        int check = 0x01 << bitPosition;
        return (raw & check) == check;
    }


    /**
     * Determines whether maximum unrecognized notes have been exceeded.
     *
     * @return Whether maximum unrecognized notes have been exceeded.
     */
    public boolean isMaximumUnrecognizedNotesExceeded() {
        return maximumUnrecognizedNotesExceeded;
    }


    /**
     * Determines whether there's an invalid feeding.
     *
     * @return Whether there's an invalid feeding.
     */
    public boolean isInvalidFeeding() {
        return invalidFeeding;
    }


    /**
     * Determines whether maximum notes have been exceeded while accepting.
     *
     * @return Whether maximum notes have been exceeded while accepting.
     */
    public boolean isMaximumNotesExceededWhenAccepting() {
        return maximumNotesExceededWhenAccepting;
    }


    /**
     * Determines whether the notes destination is full.
     *
     * @return Whether the notes destination is full.
     */
    public boolean isNotesDestinationFull() {
        return notesDestinationFull;
    }

}
