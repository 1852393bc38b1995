/*
 * Polls a MeiScn driver built on a RecordingLink and checks the first frame it wrote: a fixed
 * seven-byte prefix, then an XOR checksum in the last byte.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.comm.commlink.RecordingLink;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class MeiScnPollTest {

    @Test
    void pollSendsAnOmnibusFrameWithItsChecksum() {
        RecordingLink link = new RecordingLink();
        MeiScn device = new MeiScn("mei", link, new EbdsAcceptorState("mei"));

        device.poll();

        byte[] frame = link.written.get(0);
        assertArrayEquals(new byte[]{0x02, 0x08, 0x10, 0x00, 0x1C, 0x10, 0x03}, java.util.Arrays.copyOf(frame, 7));
        byte xor = 0;
        // The XOR leaves out the first byte and the last two, so for an 8-byte frame it covers
        // indexes 1 to 5 and is compared with index 7.
        for (int i = 1; i < frame.length - 2; i++)
            xor ^= frame[i];
        assertEquals(xor, frame[frame.length - 1]);
    }
}
