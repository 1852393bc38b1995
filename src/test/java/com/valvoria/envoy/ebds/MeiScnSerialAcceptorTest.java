package com.valvoria.envoy.ebds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.ebds.enumerations.NotePathState;
import com.valvoria.envoy.fujitsu.FujitsuSerialDispenserTest;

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
 * The MEI SCN driver from its factory, over SerialEbds and the LinJNI replacement, on one end of a
 * socat pair with the EBDS acceptor stand-in (stubs/ebds-acceptor) on the other.
 */
class MeiScnSerialAcceptorTest {

    @TempDir
    Path dir;
    private final List<Process> processes = new ArrayList<>();
    private final BlockingQueue<List<Object>> events = new LinkedBlockingQueue<>();

    @AfterEach
    void stop() throws Exception {
        FujitsuSerialDispenserTest.stop(processes);
    }

    /** The driver on a started stand-in that is given the bills. */
    private MeiScn start(String... bills) throws Exception {
        System.load(FujitsuSerialDispenserTest.nativeSerialLibrary().resolve("libLinJNI.so").toString());
        String host = FujitsuSerialDispenserTest.standIn(dir, processes, "acceptor", "stubs/ebds-acceptor/EbdsAcceptor.java", bills);

        RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.MEI_CASHFLOW);
        information.setSerialPort(host);
        MeiScn scn = new MeiScnFactory(null).createDevice("mei", information);
        scn.setEventPublisher((MeiScnEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MeiScnEvents.class},
                (proxy, method, args) -> {
                    events.add(List.of(method.getName(), args == null ? "" : args[0]));
                    return null;
                }));
        scn.spawnThread(new ThreadMonitor(null));
        scn.onStart();
        return scn;
    }

    @Test
    void aBillGivenToTheAcceptorIsEscrowedThenStacked() throws Exception {
        MeiScn scn = start("20");
        Path out = dir.resolve("acceptor.out");

        assertEquals(NotePathState.Idling, scn.getStatus().getNotePathState());
        assertTrue(scn.enableNoteAcceptance().isAcceptingNotes());
        Denomination twenty = CurrencyCode.USD.denom(MoneyType.BILL, 20);
        assertEquals(List.of("onNoteEscrowed", twenty), next(events, "onNoteEscrowed"));
        for (int i = 0; i < 20 && scn.getDeviceState().getLastNotePathState() != NotePathState.NoteEscrowed; i++)
            Thread.sleep(50);
        scn.stackNote();
        assertEquals(List.of("onNoteStacked", twenty), next(events, "onNoteStacked"));
        scn.dispose();
        assertTrue(Files.readString(out).contains("cash box: 1 notes, 20 USD"), Files.readString(out));
    }

    @Test
    void anInhibitedNoteIsRefusedAndTheOthersAreStillTaken() throws Exception {
        MeiScn scn = start("100", "20");
        Denomination hundred = CurrencyCode.USD.denom(MoneyType.BILL, 100);
        scn.setInhibitedNotes(List.of(hundred));
        assertEquals(List.of(hundred), scn.getInhibitedNotes());
        scn.enableNoteAcceptance();
        assertEquals(List.of("onNoteEscrowed", CurrencyCode.USD.denom(MoneyType.BILL, 20)), next(events, "onNoteEscrowed"));
        scn.dispose();
    }

    @Test
    void pollingGoesOnAfterARequestFindsTheSerialLineGone() throws Exception {
        MeiScn scn = start();
        assertTrue(scn.enableNoteAcceptance().isAcceptingNotes());
        // The line and the acceptor go away while a status is asked for...
        FujitsuSerialDispenserTest.stop(processes);
        APICommandException lost = assertThrows(APICommandException.class, scn::getStatus);
        assertEquals(EnvoyError.COMMERROR, lost.getEnvoyError());
        // ...and come back on the same port, given a bill: the background poll reports it.
        FujitsuSerialDispenserTest.standIn(dir, processes, "acceptor", "stubs/ebds-acceptor/EbdsAcceptor.java", "20");
        assertEquals(List.of("onNoteEscrowed", CurrencyCode.USD.denom(MoneyType.BILL, 20)), next(events, "onNoteEscrowed"));
        scn.dispose();
    }

    private static List<Object> next(BlockingQueue<List<Object>> events, String name) throws InterruptedException {
        List<Object> event;
        while ((event = events.poll(15, TimeUnit.SECONDS)) != null && !event.get(0).equals(name));
        return event;
    }
}
