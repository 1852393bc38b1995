/*
 * Checks the frame the SCDU device writes for a version request. The link records each write and
 * reports it as a timeout, so version() fails after the first frame is captured. The test
 * recomputes the XOR check byte over the frame. It then decrypts the frame with the SCDU crypto
 * and compares the result, without its last byte, to a plain serialized VersionRequest.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.cdu.communication.CduSerialLink;
import com.valvoria.envoy.cdu.crypto.CryptoHandler;
import com.valvoria.envoy.cdu.protocol.requests.VersionRequest;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CduDeviceTest {

    /** The serial link with its ACK/ENQ exchange replaced by a recorder; the device never answers. */
    static class RecordingCduLink extends CduSerialLink {
        final List<byte[]> sent = new ArrayList<>();
        /**
         * "/dev/null" only gives the superclass a port name, because openPort and closePort are
         * overridden to do nothing.
         */
        RecordingCduLink() { super("/dev/null"); }
        @Override public synchronized CommError openPort() { return CommError.OK; }
        @Override public synchronized CommError closePort() { return CommError.OK; }
        /**
         * Stores a copy of each frame's bytes, and returns TIMEOUT so the device sees no answer.
         */
        @Override public synchronized CommError write(Bytestring command) { sent.add(command.toBinaryStr().clone()); return CommError.TIMEOUT; }
    }

    @Test
    void versionGoesOutEncryptedWithItsChecksum() {
        RecordingCduLink link = new RecordingCduLink();
        ScduDevice device = new ScduDevice("scdu", link, new CduDeviceState("scdu"));

        // The failure is caught so that the frame already written can still be examined.
        try {
            device.version();
        } catch (RuntimeException noReply) {
            // a silent device gives no version to parse
        }

        byte[] frame = link.sent.get(0);
        byte xor = 0;
        // The XOR runs from byte 1 to the byte before last, so it skips the first byte and the
        // check byte itself.
        for (int i = 1; i < frame.length - 1; i++)
            xor ^= frame[i];
        assertEquals(xor, frame[frame.length - 1]);
        // The device's decryption gives back the plain request (its checksum, recomputed, after it).
        byte[] plain = CryptoHandler.decrypt(new Bytestring(frame), DeviceType.SCDU).toBinaryStr();
        assertArrayEquals(new VersionRequest().serialize(), Arrays.copyOf(plain, plain.length - 1));
    }
}
