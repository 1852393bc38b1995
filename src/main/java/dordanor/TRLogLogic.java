/*
 * Holds one page of redemption events from the server for display. The page is a window from
 * intervalStart to intervalEnd, 14 events wide or 36 on a portrait-screen kiosk. fetchLog requests
 * that window, keeps the raw JSON array, parses it into RedemptionEvent objects and wraps them in
 * an observable list. nextInterval and prevInterval only move the window, so fetchLog must be
 * called afterwards to load the new page.
 */
package dordanor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.RedemptionEvent;
import utilities.ServerConnection;
import utilities.requests.GetRedemptionEventsRequest;

public class TRLogLogic {

    private int PAGE_INTERVAL = 14;
    private ServerConnection serverConnection;
    private JsonArray currentLog = Json.createArrayBuilder().build();   // Server log straight from request as JsonArray
    private List<RedemptionEvent> parsedLog = new ArrayList<>();  // Server Log Parsed as Java objects, still in original order from server
    /**
     * Wraps parsedLog rather than copying it, so changes through either list show in the other.
     * fetchLog replaces both, so anyone holding the old list keeps stale data.
     */
    private ObservableList<RedemptionEvent> liveLog = FXCollections.observableList(this.parsedLog);   // Server Log Parsed as Java objects, but should be used, sorted, & manipulated for display

    private int intervalStart = 0;
    private int intervalEnd = this.intervalStart + PAGE_INTERVAL;

    public TRLogLogic(ServerConnection serverConnection){
        this.serverConnection = new ServerConnection("localhost", 8000);

        if (FileHandler.kioskHasPortraitScreen()) {
            this.PAGE_INTERVAL = 36;
            this.intervalEnd = this.intervalStart + PAGE_INTERVAL;
        }
        fetchLog();
    }

    public void nextInterval(){
        this.intervalStart = this.intervalEnd;
        this.intervalEnd += this.PAGE_INTERVAL;
    }

    public void prevInterval(){
        // Steps back one page and stops at zero: with width 14, a window of 28..42 becomes 14..28,
        // while a window starting at 14 or below resets to 0..14.
        if(this.intervalStart <= this.PAGE_INTERVAL){
            this.intervalStart = 0;
            this.intervalEnd = this.intervalStart + PAGE_INTERVAL;
        }else {
            this.intervalEnd = this.intervalStart;
            this.intervalStart -= PAGE_INTERVAL;
        }
    }
        /**
         * Gets the server log for the current interval
         */
        private JsonObject requestLog(){
            // Stays null when the request throws, and fetchLog treats that as no new data.
            JsonObject serverResponse = null;
            GetRedemptionEventsRequest lReq = new GetRedemptionEventsRequest(this.intervalStart, this.intervalEnd);
            try {
                serverResponse = this.serverConnection.submitRequest(lReq.compileRequest(), lReq.getEndpointString());
            } catch(Exception ex) {
                MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to receive log", ex);
            }
            return serverResponse;
        }

        /**
         * Parses the raw log from the server into Java objects.
         *
         * @return the parsed events
         */
        private List<RedemptionEvent> parseLog(JsonArray rawLog){
            List<RedemptionEvent> parsedLog = new ArrayList<>();
            for (JsonValue jv: rawLog)
            {
                // Every element must be a JSON object, or the cast throws and the whole parse
                // fails.
                JsonObject jo = (JsonObject) jv;
                parsedLog.add(new RedemptionEvent(jo));
            }
            return parsedLog;
        }

        public JsonArray getCurrentLog() { return currentLog; }
        public List<RedemptionEvent> getParsedLog() { return parsedLog; }
        public ObservableList<RedemptionEvent> getLiveLog() { return liveLog; }

        public void fetchLog(){
            JsonObject serverResponse = requestLog();
            // On a failed request or a reply without an Events array, the previous page's data is
            // kept unchanged.
            if (serverResponse == null || !serverResponse.containsKey("Events")) {
                return;
            }
            this.currentLog = serverResponse.getJsonArray("Events");
            this.parsedLog = parseLog(this.currentLog);
            // A new observable list is created here, so getLiveLog must be called again after each
            // fetch to see the new page.
            this.liveLog = FXCollections.observableList(this.parsedLog);
        }

}
