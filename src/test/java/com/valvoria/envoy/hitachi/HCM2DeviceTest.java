package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.hitachi.FirmwareDownloadPrm;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.hitachi.communication.HitachiUsbLink;
import com.valvoria.envoy.hitachi.protocol.requests.GetStatusRequest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class HCM2DeviceTest {

    private static final IUSBDevice HCM2 = new IUSBDevice() {
        public int getVendorId() { return DeviceType.HCM2.getVendorId(); }
        public int getProductId() { return DeviceType.HCM2.getProductId(0); }
        public int getDeviceId() { return 1; }
        public String getDeviceName() { return "hcm2"; }
        public String getDeviceSN() { return "SN1"; }
    };

    /** The real HCM2 link with its USB exchange replaced by a recorder; the device never answers. */
    static class RecordingHitachiLink extends HitachiUsbLink {
        final List<byte[]> sent = new ArrayList<>();
        RecordingHitachiLink() { super(HCM2, 0x82, 0x01); }
        @Override public CommError openPort() { return CommError.OK; }
        @Override public CommError closePort() { return CommError.OK; }
        @Override public CommError sendCommand(Bytestring msg, Bytestring response, String cmdName) {
            sent.add(msg.toBinaryStr().clone());
            return CommError.TIMEOUT;
        }
    }

    @Test
    void getStatusSendsTheStatusRequestOnItsLink() {
        RecordingHitachiLink link = new RecordingHitachiLink();
        HCM2Device device = new HCM2Device("hcm2", link, new HCM2DeviceState("hcm2"));

        device.getStatus();
        assertArrayEquals(new GetStatusRequest().serialize(), link.sent.get(0));
    }

    @Test
    void firmwareOfExactlyOneBlockIsSentAsTheLastBlock(@TempDir Path dir) throws Exception {
        Path firmware = Files.write(dir.resolve("main.bin"), new byte[7168]);
        // The device answers every command with a normal end (response code 0 at byte 15).
        RecordingHitachiLink link = new RecordingHitachiLink() {
            @Override public CommError sendCommand(Bytestring msg, Bytestring response, String cmdName) {
                super.sendCommand(msg, response, cmdName);
                response.copy(new Bytestring(new byte[16]));
                return CommError.OK;
            }
        };
        HCM2Device device = new HCM2Device("hcm2", link, new HCM2DeviceState("hcm2"));

        device.firmwareDownload(new FirmwareDownloadPrm(firmware.toString(), "HCM2 Main"));

        // Start, the one data block, End; the block type sits at bytes 22 and 23 of the block.
        assertEquals(3, link.sent.size());
        byte[] block = link.sent.get(1);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF}, new byte[]{block[22], block[23]});
    }
}
