package dordanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

import org.junit.jupiter.api.Test;

import utilities.FileHandler;
import utilities.ServerConnection;
import utilities.ValidationResult;

class TRQRScanLogicTest {

    /** The ticket service (localhost:8000, where the logic always asks) answers a ticket paid in part
     * with what is owed and its batch; the batch codes enter the session as sent. */
    @Test
    void partlyPaidTicketPutsItsBatchCodesInTheSession() throws Exception {
        String code = "Y000100" + "A".repeat(34), other = "Y000020" + "B".repeat(34);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8000), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            JsonObjectBuilder reply = Json.createObjectBuilder().add("Status", "Success");
            if (path.endsWith("tr/code_validation")) {
                reply.add("Valid", "True").add("Amount Remaining", 40).add("Batch Codes", Json.createArrayBuilder().add(code).add(other));
            } else if (path.endsWith("tr/get_dispenser_inventory")) {
                reply.add("Inventory", Json.createArrayBuilder().add(Json.createObjectBuilder()
                        .add("Denomination", 20).add("Quantity", 10).add("PrevQuantity", 0)));
            }
            byte[] out = reply.build().toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            FileHandler.startNewSession();
            ValidationResult res = new TRQRScanLogic(new ServerConnection("localhost", 8000))
                    .validateRedemptionCode2(code);

            assertEquals(ValidationResult.Status.PARTIAL, res.getStatus());
            assertEquals(40, res.getValue());
            assertEquals(List.of(code, other), FileHandler.getCurrentSession().getRedemptionCodes());
        } finally {
            server.stop(0);
        }
    }

    /** When the ticket service does not answer, the check reports the ticket as not valid. */
    @Test
    void unansweredValidationIsInvalid() {
        FileHandler.startNewSession();
        ValidationResult res = new TRQRScanLogic(new ServerConnection("localhost", 8000))
                .validateRedemptionCode2("Y000100" + "A".repeat(34));

        assertEquals(ValidationResult.Status.INVALID, res.getStatus());
    }
}
