package com.valvoria.envoy.ebds.protocol;

/**
 * Represents a message that can be included in the communications with a bill acceptor device.
 */
public abstract class Message {
    public static final byte STX = 0x02;  ///< Start of text character.
    public static final byte ETX = 0x03;  ///< End of text character.

    /**
     * The length of the serialized instance, in bytes, including framing bytes and checksum.
     * @return  The number of bytes required to convey the instance from one host to another.
     */
    public abstract int getFramedLength();

    /**
     * The type of message represented by the instance.
     * @return  A MessageType enum element is returned to represent the type of message represented by the instance.
     */
    public abstract MessageType getMessageType();

    /**
     * Calculates checksum as the XOR of all bytes between STX and ETX.
     * @param frame                         Correctly framed serialized instance, including the slot for the checksum.
     * @return                              The calculated checksum.
     * @throws IllegalArgumentException     If passed-in value is null.
     */
    static byte calculateChecksum(byte [] frame) throws IllegalArgumentException {
        if (frame == null) {
        throw new IllegalArgumentException("Cannot calculate the checksum of a null message.");
        }
        long sum = 0;
        // XORs the length, control and data bytes. For example, frame 02 06 10 AA 03 xx gives 06 ^
        // 10 ^ AA = 0xBC.
        for (int indexByte = 1; indexByte < frame.length - 2; indexByte++) {  // Skips STX at index 0, and ETX and checksum at the end.
        sum ^= frame[indexByte];
        }
        // Negative bytes sign-extend into the long, but only the low eight bits are kept, so the
        // result matches a byte-wise XOR.
        return (byte) (sum & 0x00ff);
    }

    /**
     * Determines whether the checksum of a formatted message is valid.
     * @param frame                     A formatted message to check.
     * @return                          A {@code boolean} indicating whether the checksum is valid (correct).
     */
    public static boolean hasValidChecksum(byte [] frame) {
        boolean isValid = (frame != null);
        if (isValid) {
        // Only the last byte is compared; STX and ETX are not checked here.
        isValid = (frame[frame.length - 1] == calculateChecksum(frame));
        }
        return isValid;
    }
}
