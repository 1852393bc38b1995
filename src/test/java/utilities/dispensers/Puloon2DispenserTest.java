/*
 * Checks the dispenser class against an HTTP service on fixed port 8081, whose /api/dispense
 * endpoint removes notes from a static count per cassette. A full dispense replies Success, and a
 * short one replies ERROR: followed by the number of notes that came out. The class is expected to
 * turn that reply into its dispensed count.
 */
package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A dispense through Puloon2Dispenser against a local dispenser service on port 8081 that counts the
 * notes out of its cassettes.
 */
class Puloon2DispenserTest {

    static HttpServer service;
    /**
     * Cassette 1 starts with 2 notes, so a request for 5 comes up short.
     */
    static final int[] notes = {2, 100};

    @BeforeAll
    static void startService() throws Exception {
        service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8081), 0);
        service.createContext("/api/dispense", ex -> {
            JsonObject req = Json.createReader(new StringReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).readObject();
            // Dispensed is the smaller of quantity and notes held: 5 from cassette 1, which holds
            // 2, gives 2 and the status ERROR:2.
            int c = req.getInt("Cassette"), q = req.getInt("Quantity"), d = Math.min(q, notes[c - 1]);
            notes[c - 1] -= d;
            byte[] out = Json.createObjectBuilder().add("Status", d == q ? "Success" : "ERROR:" + d).build().toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        service.start();
    }

    @AfterAll
    static void stopService() {
        service.stop(0);
    }

    @Test
    void dispenseReturnsTheCountedNotes() {
        DispenseResult res = new Puloon2Dispenser().dispense(2, 5);

        assertEquals(5, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.SUCCESS, res.getStatus());
        assertEquals(95, notes[1]);
    }

    @Test
    void shortCassetteIsAnErrorWithTheNotesThatCameOut() {
        DispenseResult res = new Puloon2Dispenser().dispense(1, 5);

        assertEquals(2, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, res.getStatus());
    }
}
