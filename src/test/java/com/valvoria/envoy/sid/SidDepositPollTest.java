package com.valvoria.envoy.sid;

import com.valvoria.envoy.comm.commlink.RecordingLink;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class SidDepositPollTest {

    @Test
    void pollSendsTheStatusCommandAndMarksASilentDeviceUnavailable() {
        RecordingLink link = new RecordingLink();
        SidDeposit device = new SidDeposit("sid1", link);

        device.poll();

        assertArrayEquals(new byte[]{0x03}, link.written.get(0));
        assertFalse(device.getDeviceState().isConnectionAvailable());
    }

    @Test
    void noteCountsOfASilentDeviceAreNull() {
        SidDeposit device = new SidDeposit("sid1", new RecordingLink());

        assertNull(device.getNoteCountByType());
    }
}
