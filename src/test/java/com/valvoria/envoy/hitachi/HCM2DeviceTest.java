package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.hitachi.communication.HitachiUsbLink;
import com.valvoria.envoy.hitachi.protocol.requests.GetStatusRequest;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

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
}
