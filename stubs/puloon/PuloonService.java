/*
 * Stand-in for the local Puloon dispenser services the kiosk calls over HTTP: the "Gopher" service on
 * localhost:8081 (POST /api/dispense {"Quantity", "Cassette"}, from utilities.dispensers.Puloon2Dispenser
 * and utilities.DispenserService) and the LCDM-4000 service on localhost:8084
 * (POST /dispense?cassette=C&amount=N&port=..., from utilities.DispenserService). It counts notes out
 * of the cassettes it was started with: the Gopher reply is {"Status": "Success"} when every note
 * came out, else {"Status": "ERROR:<notes dispensed>"}; the LCDM reply is {"exitC": dispensed, "rejectC": 0}.
 *
 * Start: java -cp target/classes:<deps> stubs/puloon/PuloonService.java [--port 8081] [--cassettes 100,100]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;

public class PuloonService {

    static int[] cassettes = {100, 100};

    public static void main(String[] args) throws Exception {
        int port = 8081;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--cassettes": cassettes = Arrays.stream(args[++i].split(",")).mapToInt(Integer::parseInt).toArray(); break;
                case "--port": port = Integer.parseInt(args[++i]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PuloonService::handle);
        server.start();
        System.out.println("Puloon dispenser stand-in on 127.0.0.1:" + port + ", cassettes " + Arrays.toString(cassettes));
    }

    /** Counts up to n notes out of cassette c (1-based); returns how many came out. */
    static int count(int c, int n) {
        if (c < 1 || c > cassettes.length || n < 0) return 0;
        int d = Math.min(n, cassettes[c - 1]);
        cassettes[c - 1] -= d;
        return d;
    }

    static synchronized void handle(HttpExchange ex) {
        JsonObject reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? JsonValue.EMPTY_JSON_OBJECT : Json.createReader(new StringReader(body)).readObject();
            String path = ex.getRequestURI().getPath();
            System.out.println(path + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()) + " " + req);
            if (path.equals("/api/dispense")) {
                int q = req.getInt("Quantity"), d = count(req.getInt("Cassette"), q);
                reply = Json.createObjectBuilder().add("Status", d == q ? "Success" : "ERROR:" + d).build();
            } else if (path.equals("/dispense")) {
                Map<String, String> query = new HashMap<>();
                for (String kv : ex.getRequestURI().getQuery().split("&")) query.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
                int c = Integer.parseInt(query.get("cassette")), d = count(c, Integer.parseInt(query.get("amount")));
                reply = Json.createObjectBuilder().add("exit" + c, d).add("reject" + c, 0).build();
            } else {
                reply = Json.createObjectBuilder().add("Status", "ERROR:0").add("Error", "unknown endpoint " + path).build();
            }
            System.out.println("  -> " + reply + ", cassettes now " + Arrays.toString(cassettes));
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.out.println("  failed: " + e);
        }
        ex.close();
    }
}
