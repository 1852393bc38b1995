/*
 * Checks the dispenser class against an HTTP middleware on fixed port 9003. The middleware removes
 * notes from an in-memory count and reports each cassette's result as a UDP datagram to loopback
 * port 9999. The HTTP reply carries only result ok, so the class under test must take its counts
 * from those datagrams. Both tests draw from the same static counts, and setup fails if port 9003
 * is taken.
 */
package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A dispense through GenmegaDispenser against a local middleware on port 9003 that counts the notes
 * out of its cassettes and reports them on UDP 9999, as the device middleware does.
 */
class GenmegaDispenserTest {

    static HttpServer middleware;
    /**
     * Notes per cassette, indexed by cassette number minus one; cassette 1 holds only 3, so asking
     * it for 5 comes up short.
     */
    static final int[] notes = {3, 100, 100};

    @BeforeAll
    static void startMiddleware() throws Exception {
        middleware = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9003), 0);
        middleware.createContext("/", ex -> {
            JsonObject req = Json.createReader(new StringReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).readObject();
            if (ex.getRequestURI().getPath().equals("/dispenser/dispense")) {
                JsonObject hoppers = req.getJsonObject("hoppers");
                for (String h : hoppers.keySet()) {
                    // Hopper keys are cassette numbers written as strings.
                    int c = Integer.parseInt(h), n = hoppers.getInt(h);
                    // A hopper asked for zero notes sends no datagram.
                    if (n == 0) continue;
                    // Dispensed is the smaller of asked and held: 5 from cassette 1 with 3 held
                    // gives 3 and leaves 0.
                    int d = Math.min(n, notes[c - 1]);
                    notes[c - 1] -= d;
                    byte[] msg = Json.createObjectBuilder().add("content", "Dispense result for cassette " + c
                            + ": requested " + n + ", dispensed " + d + ", rejected 0").build().toString().getBytes(StandardCharsets.UTF_8);
                    // One socket per message, closed right away; the datagram goes out whether or
                    // not anything is listening.
                    try (DatagramSocket s = new DatagramSocket()) {
                        s.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), 9999));
                    }
                }
            }
            byte[] out = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        middleware.start();
    }

    @AfterAll
    static void stopMiddleware() {
        middleware.stop(0);
    }

    @Test
    void dispenseReturnsTheCountedNotes() {
        DispenseResult res = new GenmegaDispenser().dispense(2, 5);

        assertEquals(5, res.getBillsDispensed());
        assertEquals(0, res.getBillsRejected());
        assertEquals(DispenseResult.Status.SUCCESS, res.getStatus());
        // 100 notes minus the 5 this test took.
        assertEquals(95, notes[1]);
    }

    @Test
    void shortCassetteIsAnErrorWithTheNotesThatCameOut() {
        DispenseResult res = new GenmegaDispenser().dispense(1, 5);

        assertEquals(3, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, res.getStatus());
    }
}
