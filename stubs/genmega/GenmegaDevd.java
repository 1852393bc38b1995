/*
 * Stand-in for the Genmega hardware middleware ("Devd") that the kiosk reaches on localhost:9003
 * (utilities.dispensers.GenmegaDispenser, utilities.scanners.GenmegaScanner). It answers the
 * dispenser and scanner endpoints, counts notes out of the cassettes it was started with and sends
 * its results, as the middleware does, as {"content": "..."} datagrams to the kiosk's UDP port 9999:
 * "Dispense result for cassette C: requested N, dispensed D, rejected R" after a dispense, and each
 * line typed on stdin as a scanned code while the scanner is started.
 *
 * Start: java -cp target/classes:<deps> stubs/genmega/GenmegaDevd.java [--cassettes 100,100,100] [--port 9003] [--udp 9999]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

public class GenmegaDevd {

    static int[] cassettes = {100, 100, 100};
    static int udpPort = 9999;
    static boolean dispenserOpen, scannerOpen, scanning;
    static int openCassettes;
    static final ArrayDeque<String> typedCodes = new ArrayDeque<>();

    public static void main(String[] args) throws Exception {
        int port = 9003;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--cassettes": cassettes = Arrays.stream(args[++i].split(",")).mapToInt(Integer::parseInt).toArray(); break;
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--udp": udpPort = Integer.parseInt(args[++i]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GenmegaDevd::handle);
        server.start();
        System.out.println("Genmega middleware stand-in on 127.0.0.1:" + port + ", cassettes " + Arrays.toString(cassettes)
                + ", results to UDP " + udpPort + "; type a code and Enter to scan it");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            synchronized (GenmegaDevd.class) {
                typedCodes.add(line.trim());
                flushScans();
            }
        }
    }

    /** Sends typed codes while a scan is running; otherwise they wait for the next start_scan. */
    static void flushScans() {
        if (!scanning) {
            if (!typedCodes.isEmpty()) System.out.println("scanner not started; " + typedCodes.size() + " code(s) waiting");
            return;
        }
        while (!typedCodes.isEmpty()) send(typedCodes.poll());
    }

    static void send(String content) {
        try (DatagramSocket s = new DatagramSocket()) {
            byte[] b = Json.createObjectBuilder().add("content", content).build().toString().getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), udpPort));
            System.out.println("  -> udp " + content);
        } catch (Exception e) {
            System.out.println("  udp send failed: " + e);
        }
    }

    static synchronized void handle(HttpExchange ex) {
        JsonObjectBuilder reply = Json.createObjectBuilder();
        List<String> results = new ArrayList<>();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? JsonValue.EMPTY_JSON_OBJECT : Json.createReader(new StringReader(body)).readObject();
            String ep = ex.getRequestURI().getPath();
            System.out.println(ep + " " + req);
            switch (ep) {
                case "/dispenser/open":
                    dispenserOpen = true;
                    openCassettes = Math.min(req.getInt("cassette_count", cassettes.length), cassettes.length);
                    reply.add("result", "ok").add("cassette_count", openCassettes);
                    break;
                case "/dispenser/close":
                    dispenserOpen = false;
                    reply.add("result", "ok");
                    break;
                case "/dispenser/dispense": {
                    if (!dispenserOpen) {
                        reply.add("result", "error").add("message", "dispenser not open");
                        break;
                    }
                    JsonObject hoppers = req.getJsonObject("hoppers");
                    JsonObjectBuilder counted = Json.createObjectBuilder();
                    for (String h : hoppers.keySet()) {
                        int c = Integer.parseInt(h), n = hoppers.getInt(h);
                        if (n == 0) continue;
                        int d = c >= 1 && c <= openCassettes ? Math.min(n, cassettes[c - 1]) : 0;
                        if (d > 0) cassettes[c - 1] -= d;
                        counted.add(h, d);
                        results.add("Dispense result for cassette " + c + ": requested " + n + ", dispensed " + d + ", rejected 0");
                    }
                    reply.add("result", "ok").add("id", req.getInt("id", 0)).add("dispensed", counted);
                    System.out.println("  cassettes now " + Arrays.toString(cassettes));
                    break;
                }
                case "/scanner/open":
                    scannerOpen = true;
                    reply.add("result", "ok");
                    break;
                case "/scanner/start_scan":
                    if (!scannerOpen) {
                        reply.add("result", "error").add("message", "scanner not open");
                        break;
                    }
                    scanning = true;
                    reply.add("result", "ok");
                    break;
                case "/scanner/close":
                    scannerOpen = false;
                    scanning = false;
                    reply.add("result", "ok");
                    break;
                default:
                    reply.add("result", "error").add("message", "unknown endpoint " + ep);
            }
            byte[] out = reply.build().toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.out.println("  failed: " + e);
        }
        ex.close();
        // the results follow the reply, as the middleware reports them when the device is done
        results.forEach(GenmegaDevd::send);
        if (scanning) flushScans();
    }
}
