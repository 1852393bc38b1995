package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.GSR50EndCode;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.fujitsu.communication.FujitsuRecylerUsbLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.protocol.requests.GetRecyclerStatusRequest;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.MechanicalResetRequest;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.SetFixedParamRequest;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FujitsuDeviceTest {

    static class RecordingRecyclerLink extends FujitsuRecylerUsbLink {
        final List<byte[]> sent = new ArrayList<>();
        RecordingRecyclerLink(IUSBDevice device) { super(device, 0x81, 0x02); }
        @Override public CommError openPort() { return CommError.OK; }
        @Override public CommError write(Bytestring command) { sent.add(command.toBinaryStr().clone()); return CommError.OK; }
        @Override public CommError read(Bytestring response) { return CommError.TIMEOUT; }
    }

    static final IUSBDevice GSR50_USB = new IUSBDevice() {
        public int getVendorId() { return 0x04C5; }
        public int getProductId() { return 0x124A; }
        public int getDeviceId() { return 1; }
        public String getDeviceName() { return "gsr50"; }
        public String getDeviceSN() { return "SN"; }
    };

    @Test
    void gsr50StatusRequestGoesOutUnencryptedWithItsFrameLength() {
        RecordingRecyclerLink link = new RecordingRecyclerLink(GSR50_USB);
        GSR50Device device = new GSR50Device("gsr50", link, 20, new FujitsuDeviceState("gsr50", null));

        try {
            device.getDeviceStatus();
        } catch (RuntimeException noReply) {
            // a silent device gives no status to parse
        }

        byte[] request = new GetRecyclerStatusRequest().serialize();
        byte[] expected = ByteBuffer.allocate(4 + request.length).put((byte) 0).put((byte) 0)
                .putShort((short) request.length).put(request).array();
        assertArrayEquals(expected, link.sent.get(0));
    }

    @Test
    void gsr50MechanicalResetBeforeAnyStatusGoesOutUnencrypted() {
        RecordingRecyclerLink link = new RecordingRecyclerLink(GSR50_USB);
        GSR50Device device = new GSR50Device("gsr50", link, 20, new FujitsuDeviceState("gsr50", null));

        try {
            device.mechanicalReset();
        } catch (RuntimeException noReply) {
            // a silent device gives no reply to parse
        }

        byte[] request = new MechanicalResetRequest().serialize();
        byte[] expected = ByteBuffer.allocate(4 + request.length).put((byte) 0).put((byte) 0)
                .putShort((short) request.length).put(request).array();
        assertArrayEquals(expected, link.sent.get(0));
    }

    @Test
    void setFixedParamFrameCarriesItsLengthsAndChecksum() {
        SetFixedParamRequest request = new SetFixedParamRequest();
        ArrayList<Denomination> denoms = new ArrayList<>(List.of(
                new Denomination(CurrencyCode.USD, MoneyType.BILL, "$", 1, 20),
                new Denomination(CurrencyCode.USD, MoneyType.BILL, "$", 1, 100)));
        request.setCassetteDenomsPrm(Map.of("B1", denoms));
        byte[] frame = request.serialize();

        assertEquals(12 + 16 + 2, frame.length);
        assertEquals(frame.length - 4, ByteBuffer.wrap(frame).getShort(0));
        assertEquals(16, ByteBuffer.wrap(frame).getShort(10));
        assertArrayEquals(new byte[]{(byte) 0xB1, 'U', 'S', 'D', 0, 0, 0, 20}, java.util.Arrays.copyOfRange(frame, 12, 20));
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++)
            sum += frame[i] & 0xFF;
        assertEquals(sum & 0xFFFF, ByteBuffer.wrap(frame).getShort(frame.length - 2) & 0xFFFF);
    }

    @Test
    void mediaMappingsComeBackOverRmi() throws Exception {
        F53OverRmi rmi = new F53OverRmi(new F53Device("f53", new FujitsuSerialLink("/dev/null"), new FujitsuDeviceState("f53", new F53SensorLevel())));
        assertEquals(null, rmi.getMediaMappings());
        rmi.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F53, CurrencyCode.USD));
        assertEquals(CurrencyCode.USD.denom(MoneyType.BILL, 20), rmi.getMediaMappings()[6]);
    }

    @Test
    void gsr50EncryptedReplyEndingInZeroBytesIsReadWhole() throws Exception {
        byte[] reply = new byte[272];
        reply[12] = 'N';
        byte[] key = ByteBuffer.allocate(24).put(FujitsuRecyclerKeys.KEY1.get()).put(FujitsuRecyclerKeys.KEY2.get())
                .put(FujitsuRecyclerKeys.KEY1.get()).array();
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        byte[] sealed = cipher.doFinal(reply);
        RecordingRecyclerLink link = new RecordingRecyclerLink(GSR50_USB) {
            @Override public CommError read(Bytestring response) { response.copy(sealed); return CommError.OK; }
        };
        GSR50Device device = new GSR50Device("gsr50", link, 20, new FujitsuDeviceState("gsr50", null));

        assertEquals(GSR50EndCode.N, device.reject(true).getEndInformation().getEndCode());
    }
}
