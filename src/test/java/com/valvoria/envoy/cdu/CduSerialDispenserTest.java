package com.valvoria.envoy.cdu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.cdu.CduError;
import com.valvoria.envoy.api.enumtypes.cdu.CduResult;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;

import com.valvoria.envoy.fujitsu.FujitsuSerialDispenserTest;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SCDU driver as the service's factory builds it, over its serial link and the LinJNI
 * replacement, on one end of a socat pair with the CDU stand-in (stubs/cdu) on the other.
 */
class CduSerialDispenserTest {

    @TempDir
    Path dir;

    @Test
    void statusVersionAndDispenseCountedOutOfTheCassettes() throws Exception {
        System.load(FujitsuSerialDispenserTest.nativeSerialLibrary().resolve("libLinJNI.so").toString());
        List<Process> processes = new ArrayList<>();
        try {
            String host = FujitsuSerialDispenserTest.standIn(dir, processes, "cdu", "stubs/cdu/CduDispenser.java", "100", "50");

            RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.SCDU);
            information.setSerialPort(host);
            CduDevice device = new GenmegaCduFactory().createDevice("cdu1", information);

            assertEquals(CduResult.SUCCESS, device.sensorStatus().getResult());
            // Only two cassettes are configured, so the third is reported missing.
            assertTrue(device.sensorStatus().isCassette3Missing());
            assertEquals(2, device.version().getCassetteCount());
            // The map goes from cassette position to note count: 3 notes from cassette 1 and 2
            // from cassette 2.
            DispenseRsp rsp = device.dispense(new DispenseByPositionPrm(new HashMap<>(Map.of(1, 3, 2, 2)), false));
            assertEquals(CduResult.SUCCESS, rsp.getResult());
            assertEquals(3, rsp.getNoteCountPassedExitCassette1());
            assertEquals(2, rsp.getNoteCountStackedFromCassette2());
            // Cassette 2 has 48 notes left: the stand-in counts them out and reports the miss-pick.
            rsp = device.dispense(new DispenseByPositionPrm(new HashMap<>(Map.of(2, 60)), false));
            assertEquals(CduResult.FAIL, rsp.getResult());
            assertEquals(CduError.E4005B, rsp.getError());
            // Example: 50 notes minus the 2 already dispensed leaves 48. All 48 pass the exit
            // before the request for 60 fails with E4005B.
            assertEquals(48, rsp.getNoteCountPassedExitCassette2());
            // Cassette 1 is not part of this dispense, so its response fields hold no data.
            assertFalse(rsp.cassette1HasData());
        } finally {
            // Runs even when an assertion fails, so none of the started processes outlives the
            // test.
            FujitsuSerialDispenserTest.stop(processes);
        }
    }
}
