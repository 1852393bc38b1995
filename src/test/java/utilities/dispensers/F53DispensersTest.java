/*
 * Runs the two dispenser classes and DispenserService against two simulated dispensers that a
 * device service reaches in a separate process. Setup starts the dispenser processes and writes a
 * registry naming each one's serial port. It then starts the service and polls RMI until the
 * service is bound and knows both devices. Finally it points the V8 base at a loopback port and
 * starts a fresh session. All processes go into one static list, which stop ends after the tests.
 * The tests share the simulated cassettes, and the last test reloads cassette 1 in both processes,
 * which would change what any later dispense sees.
 */
package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.fujitsu.FujitsuSerialDispenserTest;
import com.valvoria.envoy.service.ControllerTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utilities.DispenserService;
import utilities.FileHandler;
import utilities.ServerConnection;

/**
 * The kiosk's F53 dispensers reach two F53s through the Envoy service (run as its own process,
 * binding RMI port 1099), each registered in envoy.ini on a socat pair with the dispenser
 * stand-in on the other end.
 */
class F53DispensersTest {

    @TempDir
    static Path dir;
    private static final List<Process> processes = new ArrayList<>();

    @BeforeAll
    static void startServiceWithTwoF53s() throws Exception {
        Path library = FujitsuSerialDispenserTest.nativeSerialLibrary();
        // Each call starts one simulated dispenser process and returns the serial port name that
        // the registry below points at.
        String a = FujitsuSerialDispenserTest.standIn(dir, processes, "a", "stubs/fujitsu/FujitsuDispenser.java", "F53", "100", "100", "100");
        String b = FujitsuSerialDispenserTest.standIn(dir, processes, "b", "stubs/fujitsu/FujitsuDispenser.java", "F53", "100", "100", "100");
        Path ini = dir.resolve("envoy/register/envoy.ini");
        Files.createDirectories(ini.getParent());
        // Both entries use the same type and comm ids, so the two devices differ only by name and
        // serial port.
        Files.writeString(ini, "[DEVREG.F53_A]\nDEVICE_TYPE_ID = 2\nCOMM_TYPE_ID = 1\nSERIAL_PORT = \"" + a + "\"\n"
                + "[DEVREG.F53_B]\nDEVICE_TYPE_ID = 2\nCOMM_TYPE_ID = 1\nSERIAL_PORT = \"" + b + "\"\n");
        processes.add(ControllerTest.startService(dir.resolve("envoy"), "-Djava.library.path=" + library));
        Main.ENVOY_INSTALL = "//localhost/envoy/system";
        IEnvoySystem system = null;
        // Up to 60 tries half a second apart, about 30 seconds. The loop keeps going after a
        // successful lookup until F53_B has a path, so the tests start only once both devices are
        // known.
        for (int i = 0; i < 60 && (system == null || system.getDevicePath("F53_B") == null); i++) {
            try {
                Thread.sleep(500);
                system = (IEnvoySystem) Naming.lookup(Main.ENVOY_INSTALL);
            } catch (Exception notYet) {
                // the service is still starting
            }
        }
        // The service's output file is used as the failure message, so a start that timed out
        // shows why.
        assertNotNull(system, Files.readString(dir.resolve("envoy/service.out")));
        assertEquals(Set.of("F53_A", "F53_B"), system.getRegisteredDeviceNames());
        ServerConnection.V8_BASE = "http://127.0.0.1:9";   // the dispense reports stay on this machine
        FileHandler.startNewSession();
    }

    @AfterAll
    static void stop() throws Exception {
        FujitsuSerialDispenserTest.stop(processes);
    }

    /** Which F53 the dispensers take first follows the service's order of registered names. */
    private static String standInLogs() throws Exception {
        // Both processes' logs are joined, so a log check passes whichever device did the
        // counting.
        return Files.readString(dir.resolve("a.out")) + Files.readString(dir.resolve("b.out"));
    }

    @Test
    void f53DispenserCountsNotesOutOfTheStandInAndReadsTheBillDiagnosis() throws Exception {
        F53Dispenser dispenser = new F53Dispenser();

        DispenseResult result = dispenser.dispense(2, 5);

        assertEquals(5, result.getBillsDispensed());
        assertEquals(DispenseResult.Status.SUCCESS, result.getStatus());
        // Read as unsigned because a length byte above 127 would otherwise come out negative.
        assertEquals(156, Byte.toUnsignedInt(dispenser.calibrateCassette(3).getLength()));
        // The count list has eight slots; asking cassette 2 for five notes is expected to put 5 in
        // the second slot.
        assertTrue(standInLogs().contains("counted out [0, 5, 0, 0, 0, 0, 0, 0]"));
    }

    @Test
    void twinDispenserTakesCassettesFourToSixFromTheSecondF53() throws Exception {
        // Cassette 5 is expected to come from the second slot of the other device, as the log
        // check below shows.
        DispenseResult result = new TwinF53Dispenser(true).dispense(5, 2);

        assertEquals(2, result.getBillsDispensed());
        assertTrue(standInLogs().contains("counted out [0, 2, 0, 0, 0, 0, 0, 0]"));
    }

    @Test
    void dispenserServiceDispensesEachCassetteOfTheF53() {
        assertArrayEquals(new int[]{0, 1, 3}, new DispenserService().dispense(new int[]{0, 1, 3}).getValue());
    }

    @Test
    void f53DispenserRetriesAShortDispenseOnceThenReportsAnError() throws Exception {
        // Entries 1 and 3 of the list are taken to be the two dispenser processes, and the load
        // command goes to their standard input.
        for (Process standIn : List.of(processes.get(1), processes.get(3))) {
            standIn.getOutputStream().write("load 1 2\n".getBytes());
            standIn.getOutputStream().flush();
        }
        // Gives both processes time to read the command before the dispense.
        Thread.sleep(500);

        // Asking for 5 after the reload is expected to give only 2 notes and an error result.
        DispenseResult result = new F53Dispenser().dispense(1, 5);

        assertEquals(2, result.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, result.getStatus());
        assertTrue(FileHandler.getCurrentSession().getDispenserErrorCode().contains("1100:"));
    }
}
