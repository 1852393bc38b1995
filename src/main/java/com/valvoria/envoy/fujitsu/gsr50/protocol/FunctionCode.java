package com.valvoria.envoy.fujitsu.gsr50.protocol;

import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.MessageKind;

import java.util.Arrays;

/**
 * In this the even digit function code shall be 0, and the directionality of the message shall be
 * defined by the even bit.
 */
public class FunctionCode {

    /**
     * Two bytes: bit two of the first byte carries the direction, and the low nibble of the second
     * carries the block count.
     */
    public final static int SERIALIZED_LENGTH = 2;

    /**
     * The count must fit in the low nibble of the second byte, so it is limited to 15.
     */
    private final static int MAXIMUM_DATA_BLOCK_COUNT = 15;

    private MessageKind messageKind;
    private int dataBlockCount;

    public MessageKind getMessageKind() {
        return this.messageKind;
    }

    public void setMessageKind(final MessageKind messageKind) {
        this.messageKind = messageKind;
    }

    public int getDataBlockCount() {
        return this.dataBlockCount;
    }

    public void setDataBlockCount(final int dataBlockCount) {

        if (0 > dataBlockCount || FunctionCode.MAXIMUM_DATA_BLOCK_COUNT < dataBlockCount) {
            throw new IllegalArgumentException("The data block count is out of range.");
        }

        this.dataBlockCount = dataBlockCount;
    }

    public byte [] serialize () {

        // The getter returns the same field, so a null kind is still null after this step and the
        // exception follows.
        if (null == this.messageKind) {

            this.messageKind = getMessageKind();

            if (null == this.messageKind) {
                throw new IllegalStateException("A message kind is required.");
            }
        }

        final byte [] serialized = new byte[FunctionCode.SERIALIZED_LENGTH];

        // The high nibble of each byte of the function code is 3.
        serialized[0] = (byte) 0x30;
        // Both bytes start at 0x30; the direction bit and the block count are then ORed or masked
        // in.
        serialized[1] = (byte) 0x30;

        switch (this.messageKind) {

            case Request:
                // If the message is a request, then bit two must be zero, therefore, the
                // number is set to 0011 0000 (0x30).
                serialized[0] &= (byte) 0xFB;
                break;

            case Response:
                // If the message is a response from the unit, the bit two must be one,
                // therefore, the number is set to 0011 0100 (0x34).
                serialized[0] |= (byte) 4;
                break;
        }

        // The setter already limits the count, so this is reached only if the field was set some
        // other way.
        if (0 > this.dataBlockCount || FunctionCode.MAXIMUM_DATA_BLOCK_COUNT < this.dataBlockCount) {

            // Data corruption should be avoiding at all costs.
            Arrays.fill(serialized, (byte) 0x0);

            throw new IllegalStateException("The data block count is out of range.");
        }

        // A count of 5 gives a second byte of 0x35.
        serialized[1] |= (byte) (this.dataBlockCount & 0x0F);

        return serialized;
    }

    public void objectify (final byte [] serialized) throws IllegalArgumentException {

        if (null == serialized) {
            throw new IllegalArgumentException ("A serialized instance is required.");
        }

        if (FunctionCode.SERIALIZED_LENGTH != serialized.length) {
            throw new IllegalArgumentException ("The serialized instance had an invalid length.");
        }

        // Only the 0x30 bits are checked; the other bits of the high nibble are not checked.
        if ((byte) 0x30 != (serialized[0] & (byte) 0x30)) {
            throw new IllegalArgumentException ("The first high nibble mask byte of the function " +
                    "code was incorrect.");
        }

        if ((byte) 0x30 != (serialized[1] & (byte) 0x30)) {
            throw new IllegalArgumentException ("The second high nibble mask byte of the function " +
                    "code was incorrect.");
        }

        // Anything with bit two clear, including bytes that were never written as a request, is
        // read as a request.
        if ((byte) 4 == ((byte) serialized[0] & (byte) 4)) {

            this.messageKind = MessageKind.Response;
        }
        else {
            this.messageKind = MessageKind.Request;
        }

        // The low nibble is taken as the count, for example 0x3F gives 15.
        this.dataBlockCount = (byte) serialized[1] & (byte) 0x0F;
    }
}
