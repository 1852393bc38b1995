/*
 * Builds the body for uploading a batch of events to "tr_portal/upload_events". compileRequest
 * wraps the given events in one array, keeping their order. It adds the machine ID from the
 * environment, the current session key and, if one was given, the photo ID.
 */
package utilities.requests;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import utilities.FileHandler;

public class UploadTrEventRequest extends FGRequest {

    private static final String ENDPOINT = "tr_portal/upload_events";
    private JsonObject[] events;
    private String photoId;

    public UploadTrEventRequest(JsonObject[] events) {
        super(ENDPOINT);
        this.events = events;
    }

    public UploadTrEventRequest(JsonObject[] events, String photoId) {
        super(ENDPOINT);
        this.events = events;
        this.photoId = photoId;
        addField(new Pair<>("Photo ID", photoId));
    }

    @Override
    public JsonObject compileRequest() {
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        for (JsonObject event : events) {
            jsonArrayBuilder.add(event);
        }
        JsonArray eventsArray = jsonArrayBuilder.build();

        // JsonObjectBuilder.add throws NullPointerException for a null value, so ATM_MACHINE_ID
        // must be set and a current session must exist before compiling.
        JsonObjectBuilder builder = Json.createObjectBuilder()
                .add("Machine ID", System.getenv("ATM_MACHINE_ID"))
                .add("Session Key", FileHandler.getCurrentSession().currentSessionKey)
                .add("Events", eventsArray);
        if (photoId != null) {
            builder.add("Photo ID", photoId);
        }
        return builder.build();

    }
}
