/*
 * Tests FileHandler's JSON helpers and two request builders. The cases cover field collation with
 * nulls and arrays, parsing of key=value text split by question marks, quote stripping, and a
 * nested cassette breakdown in a redemption log.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

import utilities.requests.LogRedemptionEventRequest;
import utilities.requests.SetRejectedBillsRequest;

class FileHandlerTest {

    @Test
    void collateFieldsKeepsNullsAndListsAsJson() {
        // A null value becomes JSON null instead of dropping the key, and an int stays a JSON
        // number.
        JsonObject req = FileHandler.collateFields(new Pair[]{new Pair<>("Machine ID", null), new Pair<>("Amount", 20)});
        assertEquals(JsonValue.NULL, req.get("Machine ID"));
        assertEquals(20, req.getInt("Amount"));
        // The int array becomes a JSON array in the same order.
        JsonObject bills = new SetRejectedBillsRequest(new int[]{1, 5}).compileRequest();
        assertEquals(Json.createArrayBuilder().add(1).add(5).build(), bills.getJsonArray("Rejected Bills"));
    }

    @Test
    void parseCustomFormatReadsOperatorCode() {
        // Pieces are split on '?', and each splits only at its first '=', so "pass=te=st" yields
        // "te=st".
        JsonObject entry = FileHandler.parseCustomFormat("user=testAdmin?pass=te=st");
        assertEquals("testAdmin", entry.getString("user"));
        assertEquals("te=st", entry.getString("pass"));
        // Only the two key=value pieces become entries; the URL part before the first '?' adds
        // none.
        assertEquals(2, FileHandler.parseCustomFormat("https://host/login?user=a?pass=b").size());
    }

    @Test
    void stripQuotesOnlyTakesOffSurroundingQuotes() {
        // A JSON string's text carries quotes, which are stripped; a number's text has none, so it
        // is unchanged.
        assertEquals("0.0001", FileHandler.stripQuotes(Json.createValue("0.0001").toString()));
        assertEquals("0.25", FileHandler.stripQuotes(Json.createValue(0.25).toString()));
        // A single quote character is not a surrounding pair, so it is returned as it was.
        assertEquals("\"", FileHandler.stripQuotes("\""));
    }

    @Test
    void insertNestedJsonAddsBreakdownToRedemptionLog() {
        FileHandler.startNewSession();
        LogRedemptionEventRequest req = new LogRedemptionEventRequest("ABC", "$40", "PAID", "Success");
        // The second row starts with 10, and the assertion below expects that as the second
        // Breakdown object's Denomination.
        req.addCassettes(new int[][]{{20, 1}, {10, 2}, {5, 0}, {1, 0}});
        JsonObject body = req.compileRequest();
        assertEquals("ABC", body.getString("Code"));
        assertEquals(10, body.getJsonArray("Breakdown").getJsonObject(1).getInt("Denomination"));
    }
}
