/*
 * Sends requests to a server on the local machine and reads its JSON replies to manage rejected
 * bills, the denomination lock, redemption events, pairing codes, finished codes and the scan-here
 * prompt. Most methods build a request object and pass its compiled body and endpoint to one
 * static ServerConnection. They then read the expected key, or ignore the reply. A missing key
 * gives an empty array, false or null instead of an error. getVersion is the exception: it calls
 * the static sendGet with a fixed URI. Instances come from a lazily created singleton.
 */
package utilities;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

import utilities.requests.DisableDenominationLockRequest;
import utilities.requests.FGRequest;
import utilities.requests.FinishCodeRequest;
import utilities.requests.GetRedemptionEventsRequest;
import utilities.requests.GetRejectedBillsRequest;
import utilities.requests.GetScanHereRequest;
import utilities.requests.SetRejectedBillsRequest;
import utilities.requests.UnbindSerialRequest;

public class TMS {
    private static TMS instance;
    /**
     * Static, so every instance shares this one connection to port 8000 on localhost; it is built
     * when the class loads.
     */
    private static final ServerConnection serverConnection = new ServerConnection("localhost", 8000);

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized TMS getInstance() {
        if (instance == null) {
            instance = new TMS();
        }
        return instance;
    }

    public void setRejectedBills(int[] bills) {
        SetRejectedBillsRequest req = new SetRejectedBillsRequest(bills);
        serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
    }

    public int[] getRejectedBills() {
        GetRejectedBillsRequest req = new GetRejectedBillsRequest();
        JsonObject res = serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        // Only a "Status" of exactly "Success" (case-sensitive) gives the list; any other reply
        // returns an empty array, never null.
        if (res.containsKey("Status") && res.getString("Status").equals("Success")) {
            JsonArray jArr = res.getJsonArray("Rejected Bills");
            // Each JsonNumber is narrowed with intValue, so a reply of [5, 20] becomes int[]{5,
            // 20}.
            return jArr.getValuesAs(JsonNumber::intValue).stream().mapToInt(i -> i).toArray();
        }
        return new int[]{};
    }

    public void disableDenomLock() {
        DisableDenominationLockRequest req = new DisableDenominationLockRequest();
        serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
    }

    public JsonArray getAllTrEvents() {
        // Passes the fixed bounds 0 and 9999999 to the request.
        GetRedemptionEventsRequest req = new GetRedemptionEventsRequest(0, 9999999);
        JsonObject res = serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        // A reply without "Events" gives the shared immutable empty array rather than null.
        return res.containsKey("Events") ? res.getJsonArray("Events") : JsonValue.EMPTY_JSON_ARRAY;
    }

    // get_serials to get a string array with pairing codes
    public List<String> getPairingCodes() {
        FGRequest req = new FGRequest("tr/get_serials");
        JsonObject serialsJson = serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        List<String> serials = new ArrayList<>();
        // Entries that are not JSON strings are skipped, so ["A1", 7, "B2"] gives [A1, B2].
        for (JsonValue value : serialsJson.getJsonArray("Serials")) {
            if (value instanceof JsonString) {
                serials.add(((JsonString) value).getString());
            }
        }
        return serials;
    }

    // unbind serials to delete a serial (pairing code) from the FG server
    public void deletePairingCode(String code) {
        UnbindSerialRequest usReq = new UnbindSerialRequest(code);
        serverConnection.submitRequest(usReq.compileRequest(), usReq.getEndpointString());
    }

    // asks the server whether the ATM should show the scan here prompt
    public boolean showScanHere() {
        GetScanHereRequest req = new GetScanHereRequest();
        JsonObject res = serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        // Compared ignoring case, so "TRUE" and "True" both give true; a missing key or any other
        // text gives false.
        return (res.containsKey("Status") && res.getString("Status").equalsIgnoreCase("true"));
    }

    public void finishCode(String code) {
        MultiLogger.log(MultiLoggerLevel.DEBUG, "@@@ FINISHING CODE: " + code + " @@@");
        FinishCodeRequest fcreq = new FinishCodeRequest(code);
        serverConnection.submitRequest(fcreq.compileRequest(), fcreq.getEndpointString());
    }

    public String getVersion() {
        final String uri = "http://localhost:8000/api/tr/version";
        JsonObject res = ServerConnection.sendGet(uri);
        if (res.containsKey("Version")) {
            return res.getString("Version");
        }
        // Returns null when the reply has no "Version".
        return null;
    }
}
