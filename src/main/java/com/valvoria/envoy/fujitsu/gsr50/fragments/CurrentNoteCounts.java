package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Defines the data for the current note counts.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CurrentNoteCounts extends APIObject implements Serializable {

    // The block holds 14 two-byte counts starting at byte 60, so the response must be at least 88
    // bytes long.
    private static final int OFFSET = 60;
    private static final int LENGTH = 28;

    private final int recyclingStackerOneFront;
    private final int recyclingStackerOneRear;
    private final int recyclingStackerTwoFront;
    private final int recyclingStackerTwoRear;
    private final int recyclingStackerThreeFront;
    private final int recyclingStackerThreeRear;
    private final int loadingCassetteOne;
    private final int loadingCassetteTwo;
    private final int cashBoxOne;
    private final int cashBoxTwo;
    private final int exceptionBoxOne;
    private final int exceptionBoxTwo;
    private final int loadingCassetteThreeOrCashBoxThree;
    private final int recyclingEscrow;


    /**
     * Creates an instance of this class with the specified response bytes.
     *
     * @param responseBytes The response bytes.
     * @throws IllegalArgumentException If the response bytes are missing or insufficient.
     */
    public CurrentNoteCounts(byte[] responseBytes) throws IllegalArgumentException {
        if (responseBytes == null) {
            throw new IllegalArgumentException("Response bytes are required.");
        }

        // Checked up front so that the reads below can never run past the end of the buffer.
        if (responseBytes.length < OFFSET + LENGTH) {
            throw new IllegalArgumentException("Response bytes are insufficient.");
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
        // Each count is read most significant byte first.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.position(OFFSET);

        // getShort sign-extends, so counts of 32768 or more come out negative. Bytes 0x80 0x00,
        // for example, read as -32768.
        int raw = byteBuffer.getShort();
        // Field order follows the byte layout. Each read moves the position forward by two, so
        // reordering these reads would swap the counts.
        recyclingStackerOneFront = raw;

        raw = byteBuffer.getShort();
        recyclingStackerOneRear = raw;

        raw = byteBuffer.getShort();
        recyclingStackerTwoFront = raw;

        raw = byteBuffer.getShort();
        recyclingStackerTwoRear = raw;

        raw = byteBuffer.getShort();
        recyclingStackerThreeFront = raw;

        raw = byteBuffer.getShort();
        recyclingStackerThreeRear = raw;

        raw = byteBuffer.getShort();
        loadingCassetteOne = raw;

        raw = byteBuffer.getShort();
        loadingCassetteTwo = raw;

        raw = byteBuffer.getShort();
        cashBoxOne = raw;

        raw = byteBuffer.getShort();
        cashBoxTwo = raw;

        raw = byteBuffer.getShort();
        exceptionBoxOne = raw;

        raw = byteBuffer.getShort();
        exceptionBoxTwo = raw;

        raw = byteBuffer.getShort();
        loadingCassetteThreeOrCashBoxThree = raw;

        raw = byteBuffer.getShort();
        recyclingEscrow = raw;

        // Only resets the position and limit; the caller's array is left unchanged.
        byteBuffer.clear();
    }


    /**
     * Gets the recycling stacker one front count.
     *
     * @return The recycling stacker one front count.
     */
    public int getRecyclingStackerOneFront() {
        return recyclingStackerOneFront;
    }


    /**
     * Gets the recycling stacker one rear count.
     *
     * @return The recycling stacker one rear count.
     */
    public int getRecyclingStackerOneRear() {
        return recyclingStackerOneRear;
    }


    /**
     * Gets the recycling stacker two front count.
     *
     * @return The recycling stacker two front count.
     */
    public int getRecyclingStackerTwoFront() {
        return recyclingStackerTwoFront;
    }


    /**
     * Gets the recycling stacker two rear count.
     *
     * @return The recycling stacker two rear count.
     */
    public int getRecyclingStackerTwoRear() {
        return recyclingStackerTwoRear;
    }


    /**
     * Gets the recycling stacker three front count.
     *
     * @return The recycling stacker three front count.
     */
    public int getRecyclingStackerThreeFront() {
        return recyclingStackerThreeFront;
    }


    /**
     * Gets the recycling stacker three rear count.
     *
     * @return The recycling stacker three rear count.
     */
    public int getRecyclingStackerThreeRear() {
        return recyclingStackerThreeRear;
    }


    /**
     * Gets the loading cassette one count.
     *
     * @return The loading cassette one count.
     */
    public int getLoadingCassetteOne() {
        return loadingCassetteOne;
    }


    /**
     * Gets the loading cassette two count.
     *
     * @return The loading cassette two count.
     */
    public int getLoadingCassetteTwo() {
        return loadingCassetteTwo;
    }


    /**
     * Gets the cash box one count.
     *
     * @return The cash box one count.
     */
    public int getCashBoxOne() {
        return cashBoxOne;
    }


    /**
     * Gets the cash box two count.
     *
     * @return The cash box two count.
     */
    public int getCashBoxTwo() {
        return cashBoxTwo;
    }


    /**
     * Gets the exception box one count.
     *
     * @return The exception box one count.
     */
    public int getExceptionBoxOne() {
        return exceptionBoxOne;
    }


    /**
     * Gets the exception box two count.
     *
     * @return The exception box two count.
     */
    public int getExceptionBoxTwo() {
        return exceptionBoxTwo;
    }


    /**
     * Gets the loading cassette three or cash box three count.
     *
     * @return The loading cassette three or cash box three count.
     */
    public int getLoadingCassetteThreeOrCashBoxThree() {
        return loadingCassetteThreeOrCashBoxThree;
    }


    /**
     * Gets the recycling escrow count.
     *
     * @return The recycling escrow count.
     */
    public int getRecyclingEscrow() {
        return recyclingEscrow;
    }
}
