package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;
import com.valvoria.envoy.api.iface.hitachi.DepositPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseByDenomPrm;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.MotorControlLogRsp;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.api.iface.hitachi.SetDenominationCodePrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;
import org.junit.jupiter.api.Test;

import java.time.YearMonth;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class HitachiRequestTest {

    /** Each frame states its own total length, a message length 10 short of it, and XORs to zero with its checksum. */
    private static void assertFramed(byte[] frame) {
        assertEquals(frame.length, ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF), "total length");
        assertEquals(frame.length - 10, ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF), "message length");
        int xor = 0;
        for (int i = 0; i < frame.length; i += 2)
            xor ^= ((frame[i] & 0xFF) << 8) | (frame[i + 1] & 0xFF);
        assertEquals(0, xor, "checksum");
    }

    @Test
    void everyRequestIsFramedWithItsLengthsAndChecksum() {
        List<Request> requests = List.of(new BanknoteInfoRequest(), new CassetteInfo(), new CashCountRequest(true),
                new CashRollbackRequest(false), new CloseShutterRequest(true), new OpenShutterRequest(),
                new DepositRequest(new DepositPrm(List.of("2A"), false)),
                new DispenseByDenomRequest(new DispenseByDenomPrm(Map.of("3", 2, "7", 1), false)),
                new ExitPowerSaveModeRequest(), new StartPowerSaveModeRequest(), new RebootRequest(),
                new FirmwareDownloadStartEndRequest("End"), new FirmwareVersionRequest(), new GetInfoRequest(),
                new GetStatusRequest(), new LogDataRequest((short) 0x0880, (byte) 24, (byte) 5),
                new SetDenominationCodeRequest(new SetDenominationCodePrm(Map.of(1, 1, 2, 1, 3, 2))));
        for (Request request : requests)
            assertFramed(request.serialize());
    }

    @Test
    void setInfoRecordsAreReadBackByGetInfoRsp() {
        SetInfoRequest request = new SetInfoRequest(
                new TotalStackedNotesPrm(Map.of("1A", 300, "URJB", 12), true),
                new HardwareTypePrm(Map.of("1A", "MAB", "2A", "RB", "3A", "RB", "4A", "RB", "5A", "AB")),
                new RoomOperationPrm(Map.of("1A", "Deposit", "1B", "Deposit", "1C", "Deposit", "2A", "Recycle",
                        "3A", "Recycle", "4A", "Recycle", "5A", "Dispense")),
                new HardwareConfigPrm(true, true, true, true, true),
                new CassetteDenomCodePrm(new int[]{1}, new int[]{2}, new int[]{3}, new int[]{4}, new int[]{5}, new int[]{6}, new int[]{7}),
                new RepudiatedDenomCodesPrm(new int[]{9, 127}),
                new VerificationLevelPrm(Map.of("Dispense", "Strict")),
                new UnfitLevelPrm(Map.of("Soiled Dispense", "Soft")));
        byte[] frame = request.serialize();
        assertFramed(frame);

        GetInfoRsp rsp = new GetInfoRsp(frame);
        assertEquals(300, rsp.getTotalStackedNotesRsp().getRoom1A());
        assertEquals(12, rsp.getTotalStackedNotesRsp().getUrjb());
        assertArrayEquals(new int[]{9, 127}, rsp.getRepudiatedDenomCodesRsp().getRepudiatedDenomCodes());
        assertEquals("Strict", rsp.getUnfitAndVerificationLevelDispenseRsp().getVerificationLevel());
        assertEquals("Soft", rsp.getUnfitAndVerificationLevelDispenseRsp().getSoiledUnfitLevel());
        assertEquals("Nominal", rsp.getUnfitAndVerificationLevelCashCountRsp().getVerificationLevel());
        assertEquals(List.of("Deposit Rejects", "Dispense Rejects", "Notes left in Cash Slot"),
                rsp.getNoteHandlingRsp().getUpperRejectBinInfo());
    }

    @Test
    void denominationCodesAreReadBackByDenominationCodeRsp() {
        byte[] frame = new SetDenominationCodeRequest(new SetDenominationCodePrm(Map.of(1, 1, 2, 1, 3, 2))).serialize();
        assertEquals(Map.of(1, 1, 2, 1, 3, 2), new GetInfoRsp(frame).getDenominationCodeRsp().getDenominationCodes());
    }

    @Test
    void motorControlLogGivesTheLoggingTermOfItsPacket() {
        // A 16-byte reply header, then the motor control packet 0x05 0xF5, whose logging term
        // (year and month pairs) starts 260 bytes in.
        byte[] reply = new byte[16 + 500];
        reply[16] = 0x05;
        reply[17] = (byte) 0xF5;
        reply[16 + 260] = 24;
        reply[16 + 261] = 5;
        reply[16 + 262] = 24;
        reply[16 + 263] = 6;
        MotorControlLogRsp rsp = new MotorControlLogRsp(reply);
        assertEquals(YearMonth.of(24, 5), rsp.getFirstYearMonth());
        assertEquals(YearMonth.of(24, 6), rsp.getLastYearMonth());
    }

    @Test
    void room1BIsReadBackApartFromRoom1A() {
        byte[] frame = new TotalStackedNotesRequest(new TotalStackedNotesPrm(Map.of("1A", 300, "1B", 150), true)).serialize();
        assertEquals(150, new TotalStackedNotesRsp(frame).getRoom1B());
    }
}
