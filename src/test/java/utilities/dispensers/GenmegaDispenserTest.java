package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valvoria.envoy.service.ControllerTest;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A dispense through GenmegaDispenser against the middleware stand-in (stubs/genmega) on port 9003,
 * which counts the notes out of its cassettes and reports them on UDP 9999.
 */
class GenmegaDispenserTest {

    static Process middleware;

    @BeforeAll
    static void startMiddleware() throws Exception {
        middleware = startStandIn(9003, "stubs/genmega/GenmegaDevd.java", "--cassettes", "3,100,100");
    }

    /** Starts a stand-in from stubs/ as its own process and waits until it listens on port. */
    static Process startStandIn(int port, String... source) throws Exception {
        List<String> command = new ArrayList<>(List.of("java", "-cp", ControllerTest.classPath()));
        command.addAll(List.of(source));
        Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/" + new File(source[0]).getName() + ".log")).start();
        for (int i = 0; i < 150; i++) {
            try (Socket s = new Socket("localhost", port)) {
                return p;
            } catch (IOException e) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException(source[0] + " did not start");
    }

    @AfterAll
    static void stopMiddleware() throws Exception {
        middleware.destroy();
        middleware.waitFor();
    }

    @Test
    void dispenseReturnsTheCountedNotes() {
        DispenseResult res = new GenmegaDispenser().dispense(2, 5);

        assertEquals(5, res.getBillsDispensed());
        assertEquals(0, res.getBillsRejected());
        assertEquals(DispenseResult.Status.SUCCESS, res.getStatus());
    }

    @Test
    void shortCassetteIsAnErrorWithTheNotesThatCameOut() {
        DispenseResult res = new GenmegaDispenser().dispense(1, 5);

        assertEquals(3, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, res.getStatus());
    }

    /** While the result port is taken, no dispense is ordered, so no notes come out unreported. */
    @Test
    void busyResultPortOrdersNoDispense() throws Exception {
        try (DatagramSocket busy = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("localhost"), 9999))) {
            busy.setSoTimeout(3000);
            DispenseResult res = new GenmegaDispenser().dispense(2, 5);

            assertEquals(DispenseResult.Status.ERROR, res.getStatus());
            DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
            assertThrows(SocketTimeoutException.class, () -> busy.receive(packet));
        }
    }
}
