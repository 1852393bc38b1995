/*
 * Builds a /dispenser/dispense request with per-hopper bill counts, a fixed present timeout and a
 * fixed id.
 */
package utilities.requests;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class GenmegaDispenseRequest extends FGRequest {

    private static final String ENDPOINT = "/dispenser/dispense";

    public GenmegaDispenseRequest(int[] billsToDispense) {
        super(ENDPOINT);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        // Hopper keys are 1-based array positions: {5, 0, 3} gives {"1":5, "2":0, "3":3}, and an
        // empty array gives an empty object.
        for (int i = 0; i < billsToDispense.length; i++) {
            builder.add(String.valueOf(i + 1), billsToDispense[i]);
        }

        JsonObject hoppers = builder.build();
        Pair<String, Integer> pres_timeout = new Pair<>("present_timeout", 60000);
        addField(pres_timeout);
        Pair<String, JsonObject> h_pair = new Pair<>("hoppers", hoppers);
        addField(h_pair);
        Pair<String, Integer> id_pair = new Pair<>("id", 1);
        addField(id_pair);

    }
}
