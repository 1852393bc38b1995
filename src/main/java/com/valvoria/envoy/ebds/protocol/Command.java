package com.valvoria.envoy.ebds.protocol;

import java.util.Arrays;

/**
 * A command object that can be serialized and framed for sending to a bill acceptor device.
 */
public abstract class Command extends Message {
    /** The minimum sensible length of a framed command. */
    private static final int MINIMUM_FRAMED_LENGTH = 6;  // 1 byte for STX, 1 byte for length, 1 byte for control bits, >=1 bytes for data, 2 bytes for ETX and checksum.

    /**
     * Gets the data content of the command, without framing bytes or checksum.
     * @return  The bytes to be framed and transmitted as the command.  {@code Null} if serialization error.
     */
    public abstract byte [] serialize();

    /**
     * Takes the implementation-specific data from the command and wraps it with
     * standard EMP frame bytes and a checksum byte.
     * \htmlonly<p>Frame = &lt;STX&gt;&lt;Length&gt;&lt;Control&gt;&lt;Data&gt;&lt;ETX&gt;&lt;Checksum&gt;</p>\endhtmlonly
     * @param type          The type of bill acceptor for which to frame the command.
     * @param startBit      Whether framed command should have its start bit set in the control byte.
     * @return              The framed command.
     * @throws IllegalArgumentException     If the machine type is null.
     * @throws IllegalStateException        If the message type, command serialization or framed length doesn't look correct.
     */
    public byte [] frame(MachineType type, boolean startBit) {
        if (type == null) {
            throw new IllegalArgumentException("Cannot serialize the command for a null machine type.");
        }
        MessageType messageType = getMessageType();
        if (messageType == null) {
            throw new IllegalStateException("The command failed to specify the type of message to which it conforms.");
        }
        // The subclass supplies the framed length, and the minimum of 6 guarantees at least one
        // data byte between the control byte and ETX.
        int framedLength = getFramedLength();
        if (framedLength < MINIMUM_FRAMED_LENGTH) {
            throw new IllegalStateException("The command failed to properly indicate the framed length of itself.");
        }
        byte [] serialized = serialize();
        // The data must fill the frame exactly, minus the five framing bytes; for example, a
        // framed length of 8 needs exactly 3 serialized bytes.
        if ((serialized == null) || (serialized.length != framedLength - 5)) {  // -1 for STX, -1 for length, -1 for control, -2 for ETX and checksum.
            throw new IllegalStateException("The command failed to properly serialize itself.");
        }
        byte [] framedCommand = new byte[framedLength];
        framedCommand[0] = STX;
        // The length is written as one byte, so only its low eight bits reach the device.
        framedCommand[1] = (byte) framedLength;
        // Control byte layout: message type in bits 4-6, machine type in bits 1-3, start bit in
        // bit 0.
        framedCommand[2] = (byte) ( messageType.forControl() | type.forControl() | ( startBit ? 0x01 : 0x00 ) );  // Control---Message Type, Machine Type, Start Bit.
        System.arraycopy(serialized, 0, framedCommand, 3, serialized.length);  // Data.
        framedCommand[framedLength - 2] = ETX;
        // The checksum runs last because it reads every byte from the length through the data; ETX
        // and the checksum slot are skipped, but the slot must already exist.
        framedCommand[framedLength - 1] = calculateChecksum(framedCommand);
        // Clears the serialized bytes once they are copied into the frame; if serialize returns a
        // field rather than a fresh array, that field is cleared too.
        Arrays.fill(serialized, (byte) 0);
        return framedCommand;
    }
}
