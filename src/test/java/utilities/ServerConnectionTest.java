/*
 * Sends real requests through ServerConnection to an HTTP server on a free loopback port and
 * checks the paths, bodies and replies. The server's handler stores the latest request's path and
 * body in static fields, and each test reads them after its call, so the tests assume one request
 * at a time. Every reply carries Status Success, plus prices or a pulltab value when the path ends
 * in one of two endpoints. V8_BASE is a static field that other test classes also set, so it is
 * cleared when this class finishes.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utilities.requests.PriceOracleRequest;
import utilities.requests.TRCValidationRequest;

/**
 * Requests go out through ServerConnection to a local HTTP server that answers from what they carry.
 */
class ServerConnectionTest {

    static HttpServer server;
    static String lastPath;
    static JsonObject lastBody;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which the tests read back from getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            lastPath = ex.getRequestURI().getPath();
            // The handler expects every request to carry a JSON object body, read as UTF-8.
            lastBody = Json.createReader(new StringReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).readObject();
            JsonObjectBuilder reply = Json.createObjectBuilder().add("Status", "Success");
            if (lastPath.endsWith("atm/price_oracle")) {
                JsonObjectBuilder prices = Json.createObjectBuilder();
                lastBody.getJsonArray("Cryptos").getValuesAs(javax.json.JsonString.class)
                        .forEach(c -> prices.add(c.getString(), 1000.0 * c.getString().length()));
                reply.add("Prices", prices);
            } else if (lastPath.endsWith("tr/code_validation")) {
                // Characters 1 to 6 of the code are parsed as the value: for Y000040 followed by
                // zeros that is 000040, which is 40.
                reply.add("Valid", "True").add("Pulltab Value", Integer.parseInt(lastBody.getString("New Code").substring(1, 7)));
            }
            byte[] out = reply.build().toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
        // Cleared so that later test classes do not keep sending V8 requests to this stopped
        // server.
        ServerConnection.V8_BASE = null;
    }

    @Test
    void v8RequestGoesToTheSetBaseAndCarriesTheCryptos() {
        // The constructor below gets port 1, yet the test expects the request to reach this
        // server, so a V8 request takes its address from V8_BASE alone.
        ServerConnection.V8_BASE = "http://127.0.0.1:" + server.getAddress().getPort();
        PriceOracleRequest req = new PriceOracleRequest();

        JsonObject res = new ServerConnection("127.0.0.1", 1).submitV8Request(req.compileRequest(), req.getEndpointString());

        assertEquals("/api/88888-001/atm/price_oracle", lastPath);
        JsonArray cryptos = lastBody.getJsonArray("Cryptos");
        assertEquals(Json.createArrayBuilder().add("BTC").add("LTC").add("DOGE").add("XMR").build(), cryptos);
        assertEquals(3000.0, res.getJsonObject("Prices").getJsonNumber("BTC").doubleValue());
        assertEquals(4000.0, res.getJsonObject("Prices").getJsonNumber("DOGE").doubleValue());
    }

    @Test
    void requestGoesToHostPortApiEndpoint() {
        String code = "Y000040" + "0".repeat(34);
        TRCValidationRequest req = new TRCValidationRequest(code);

        JsonObject res = new ServerConnection("127.0.0.1", server.getAddress().getPort()).submitRequest(req.compileRequest(), req.getEndpointString());

        assertEquals("/api/tr/code_validation", lastPath);
        assertEquals(code, lastBody.getString("New Code"));
        assertEquals(40, res.getInt("Pulltab Value"));
    }

    @Test
    void unreachableServerGivesEmptyReply() throws Exception {
        int deadPort;
        // Binding port 0 and closing the socket at once leaves a port that was just free and now
        // has nothing listening on it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = s.getLocalPort();
        }
        TRCValidationRequest req = new TRCValidationRequest("Z");

        JsonObject res = new ServerConnection("127.0.0.1", deadPort).submitRequest(req.compileRequest(), req.getEndpointString());

        // A refused connection is expected to come back as an empty JSON object rather than as an
        // exception.
        assertTrue(res.isEmpty());
    }
}
