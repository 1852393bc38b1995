/*
 * Builds the JSON body for a redemption log request sent to the "tr/log_redemption" endpoint. The
 * constructors store code, value, status, result and, optionally, a photo UUID as fields.
 * addCassettes may add one denomination and quantity object per cassette. compileRequest merges
 * the fields into one object and nests the cassettes under "Breakdown" when there are any.
 */
package utilities.requests;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

public class LogRedemptionEventRequest extends FGRequest {

    private static final String ENDPOINT = "tr/log_redemption";
    private JsonObject[] cassettes = null;

    public LogRedemptionEventRequest(String code, String value, String status, String result) {
        super(ENDPOINT);
        addField(new Pair<>("Code", code));
        addField(new Pair<>("Value", value));
        addField(new Pair<>("Status", status));
        addField(new Pair<>("Result", result));
    }

     public LogRedemptionEventRequest(String code, String value, String status, String result, String photoId) {
         super(ENDPOINT);
         addField(new Pair<>("Code", code));
         addField(new Pair<>("Value", value));
         addField(new Pair<>("Status", status));
         addField(new Pair<>("Result", result));
         addField(new Pair<>("Photo UUID", photoId));
     }

    /**
     * Each row of cv is read as {denomination, quantity}; for example {{20, 5}} yields one object
     * with Denomination 20 and Quantity 5. Calling it again replaces any earlier breakdown.
     */
    public void addCassettes(int[][] cv) {
        cassettes = new JsonObject[3];
        for(int i = 0; i < cv.length; i++) {
            cassettes[i] = FileHandler.collateFields(new Pair[]{
                new Pair<>("Denomination", cv[i][0]),
                    new Pair<>("Quantity", cv[i][1])
            });
        }
    }

    @Override
    public JsonObject compileRequest() {
        JsonObject cReq = FileHandler.collateFields(this.content.toArray(new Pair[0]));

        // Without a prior addCassettes call, the body has no Breakdown key.
        if(this.cassettes != null) {
            JsonArrayBuilder jab = Json.createArrayBuilder();
            for(JsonObject jo : this.cassettes) {
                jab.add(jo);
            }
            cReq = FileHandler.insertNestedJson("Breakdown", jab.build(), cReq);
        }

        MultiLogger.log(MultiLoggerLevel.INFO, "LogRedemptionEventRequest : compiled : " + cReq.toString());
        return cReq;
    }
}
