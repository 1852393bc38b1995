package com.valvoria.envoy.cs1one;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.cs1one.parameters.GetNoteCountsByTypePrm;
import com.valvoria.envoy.fujitsu.FujitsuSerialDispenserTest;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CS1one driver from its factory, over SerialConnection and the LinJNI replacement, on one end
 * of a socat pair with the safe stand-in (stubs/cs1one) on the other.
 */
class CS1oneSerialSafeTest {

    @TempDir
    Path dir;
    /**
     * Processes started by the helper collect here and are stopped after each test, pass or fail.
     */
    private final List<Process> processes = new ArrayList<>();

    @AfterEach
    void stop() throws Exception {
        FujitsuSerialDispenserTest.stop(processes);
    }

    @Test
    void notesValidatedOnceEnabledAreCountedInTheBag() throws Exception {
        System.load(FujitsuSerialDispenserTest.nativeSerialLibrary().resolve("libLinJNI.so").toString());
        String host = FujitsuSerialDispenserTest.standIn(dir, processes, "safe", "stubs/cs1one/Cs1oneSafe.java");
        Path out = dir.resolve("safe.out");
        Process safe = processes.get(processes.size() - 1);

        RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.CS1ONE);
        information.setSerialPort(host);
        CS1oneDevice cs1one = new Cs1OneFactory(null).createDevice("safe", information);
        BlockingQueue<Object> accepted = new LinkedBlockingQueue<>();
        cs1one.setEventPublisher((Cs1OneEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Cs1OneEvents.class},
                (proxy, method, args) -> {
                    // Other event methods are ignored.
                    if (method.getName().equals("onNoteAccepted")) accepted.add(args[0]);
                    return null;
                }));
        // The device thread must run before the status and mode calls are made.
        cs1one.spawnThread(new ThreadMonitor(null));

        assertEquals(CS1oneReplyCodes.OK, cs1one.getStatus().getReplyCode());
        assertEquals(CurrencyCode.USD, cs1one.getActiveCurrency().getActiveCurrency());
        OutputStream console = safe.getOutputStream();
        console.write("20\n".getBytes());
        console.flush();
        Thread.sleep(500);
        assertEquals(CS1oneReplyCodes.OK, cs1one.setOperatingMode(new SetOperatingModePrm(true)).getReplyCode());
        Denomination twenty = CurrencyCode.USD.denom(MoneyType.BILL, 20), fifty = CurrencyCode.USD.denom(MoneyType.BILL, 50);
        for (Denomination note : List.of(twenty, fifty)) {
            console.write((note == twenty ? "20\n" : "50\n").getBytes());
            console.flush();
            // Waits up to 15 seconds for each note, and the notes must be accepted in the order
            // they were fed.
            assertEquals(note, accepted.poll(15, TimeUnit.SECONDS));
        }
        NoteCountsByTypeRsp counts = cs1one.getNoteCountsByType(new GetNoteCountsByTypePrm(NoteType.All));
        // Only one twenty is in the bag, so the early note was not counted. The total 70.0 is 20 +
        // 50.
        assertEquals(1, counts.getNoteCounts().getQuantity(twenty));
        assertEquals(70.0, counts.getNoteCounts().getTotalCurrency(CurrencyCode.USD));
        cs1one.dispose();
        assertTrue(Files.readString(out).contains("20 USD rejected (validation not enabled)"), Files.readString(out));
    }
}
