/*
 * Checks that one poll of a CS1one device over a RecordingLink writes the status command as its
 * first frame.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.comm.commlink.RecordingLink;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class CS1oneDevicePollTest {

    @Test
    void pollSendsTheStatusCommand() {
        RecordingLink link = new RecordingLink();
        CS1oneDevice device = new CS1oneDevice("cs1", link, new CS1oneDeviceState("cs1"));

        // The link never answers, so only the written frame is checked.
        device.poll();

        // STX, 'S', ETX
        assertArrayEquals(new byte[]{0x02, 0x53, 0x03}, link.written.get(0));
    }
}
