/*
 * Builds an OmnibusCommand with all notes and escrow enabled, frames it for a single-escrow bill
 * acceptor, and checks the frame's layout and checksum.
 */
package com.valvoria.envoy.ebds.protocol;

import com.valvoria.envoy.ebds.protocol.commands.OmnibusCommand;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommandFrameTest {

    @Test
    void omnibusCommandIsFramedWithTypeBitsAndValidChecksum() {
        OmnibusCommand command = new OmnibusCommand();
        command.enableAcceptingAllNotes();
        command.enableEscrow();
        byte[] frame = command.frame(MachineType.BillAcceptorSingleEscrow, true);

        assertEquals(Message.STX, frame[0]);
        assertEquals(frame.length, frame[1]);
        assertEquals(Message.ETX, frame[frame.length - 2]);
        assertEquals(MessageType.OmnibusCommand, MessageType.fromControl(frame[2]));
        // With true passed to frame, the low bit of the control byte is expected to be set.
        assertEquals(1, frame[2] & 0x01);
        assertTrue(Message.hasValidChecksum(frame));
        // Flipping one bit of a body byte must make the checksum check fail.
        frame[3] ^= 0x01;
        assertFalse(Message.hasValidChecksum(frame));
    }
}
