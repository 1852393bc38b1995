/*
 * Decides whether a scanned redemption code can be paid out and records the outcome.
 * validateRedemptionCode2 checks the code's shape and asks the server about it. It then picks the
 * value to dispense from the reply and calls sufficientInventory, which asks TRDispenserLogic
 * whether the cassettes can cover that value. logEvent sends the outcome to the server, attaching
 * the session's photo id when one is set, and on success uploads the returned event on a separate
 * thread. last_valid_rule is shared: the inventory check clears it, and logEvent attaches it when
 * it is non-null.
 */
package dordanor;

import javafx.util.Pair;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.apache.commons.lang3.ArrayUtils;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.ValidationResult;
import utilities.requests.LogRedemptionEventRequest;
import utilities.requests.TRCValidationRequest;
import utilities.requests.UploadTrEventRequest;

public class TRQRScanLogic {
    private ServerConnection serverConnection;
    private TRAdminLogic trAdminLogic;

    private int[][] last_valid_rule = null;

    public TRQRScanLogic(ServerConnection serverConnection){
        this.serverConnection = new ServerConnection("localhost", 8000);
        this.trAdminLogic = new TRAdminLogic(this.serverConnection);
    }

    public boolean sufficientInventory(int value) {
        this.last_valid_rule = null; // Reset last valid rule
        TRAdminLogic.Inventory inventory = trAdminLogic.getDispenserInventory();
        MultiLogger.log(MultiLoggerLevel.INFO, "Cassette Inventory: " + inventory.toJson());

        // Returns true only when the allocation covers the whole value, so a partial allocation
        // counts as insufficient.
        TRDispenserLogic.Allocation allocation = TRDispenserLogic.allocateBillsToDispense(inventory, value);
        return allocation.fullValueIsDispensable();
    }

    /**
     * Checks the code's format, asks the server whether it is paired and not already redeemed,
     * and verifies the dispenser can pay out its value.
     */
    public ValidationResult validateRedemptionCode2(String ticketCode){
        if(!this.codeFormatValid(ticketCode))
            return new ValidationResult(ValidationResult.Status.BAD_FORMAT, 0);

        JsonObject response = validateRedemptionCodeTMS(ticketCode);

        // An empty reply, such as the one returned when the request throws, has no Valid key.
        // Every comparison then sees an empty string, and the final branch returns INVALID.
        if(response.getString("Valid", "").equalsIgnoreCase("Invalid Code - Already Redeemed")){
            return new ValidationResult(ValidationResult.Status.ALREADY_REDEEMED, 0);
        }
        else if(response.getString("Valid", "").equalsIgnoreCase("Invalid Code - Not Paired")){
            return new ValidationResult(ValidationResult.Status.NOT_PAIRED, 0);
        }
        else if(response.getString("Valid", "").equalsIgnoreCase("Invalid Code")){
            return new ValidationResult(ValidationResult.Status.INVALID, 0);
        }
        else if(response.getString("Valid", "").equalsIgnoreCase("True")) {
            int valueToDispense = 0;
            ValidationResult.Status status;
            // A remaining amount takes precedence over a pull-tab value and marks the result
            // PARTIAL.
            if(response.containsKey("Amount Remaining")){
                try {
                    valueToDispense = response.getInt("Amount Remaining");
                } catch (Exception e){
                    // Falls back to reading the amount as a numeric string for replies that send
                    // it quoted, so "250" becomes 250.
                    valueToDispense = Integer.parseInt(response.getString("Amount Remaining"));
                }
                status = ValidationResult.Status.PARTIAL;
                if(response.containsKey("Batch Codes")){
                    int finalValueToDispense = valueToDispense;
                    response.getJsonArray("Batch Codes").forEach(code -> {
                        // String.valueOf on a JSON string keeps its quotes, so they are stripped
                        // before storing. Every batch code is recorded with the same full
                        // remaining amount.
                        FileHandler.getCurrentSession().addRedemptionCode(FileHandler.stripQuotes(String.valueOf(code)));
                        FileHandler.getCurrentSession().addRedemptionAmount(finalValueToDispense);
                    });
                }
            } else if (response.containsKey("Pulltab Value")) {
                status = ValidationResult.Status.VALID;
                valueToDispense = response.getInt("Pulltab Value");
            }else{
                // Fall back to the value encoded in the code itself
                valueToDispense = getNominalValue(ticketCode);
                status = ValidationResult.Status.VALID;
            }
            // Every accepted branch ends here. A code that is otherwise good is reported as
            // LOW_INVENTORY, still carrying its value, when the cassettes cannot pay it.
            if(sufficientInventory(valueToDispense)){
                return new ValidationResult(status, valueToDispense);
            }else{
                return new ValidationResult(ValidationResult.Status.LOW_INVENTORY, valueToDispense);
            }
        }
        else {
            return new ValidationResult(ValidationResult.Status.INVALID, 0);
        }
    }

    /**
     * Validates the format of a redemption code from received QR code string.
     */
    private boolean codeFormatValid(String code) {
        // && binds tighter than ||, so a code passes when it is 41 characters starting with Y or
        // 37 characters starting with Z. A null code throws.
        return code.length() == 41 && code.charAt(0) == 'Y' ||
                code.length() == 37 && code.charAt(0) == 'Z';
    }

    /**
     * Reads the nominal value from characters 2-7 of the scanned redemption code.
     */
    public static int getNominalValue(String code) {
        // Takes the six characters after the prefix letter, so a code beginning Y000250 yields
        // 250. Non-digit characters make parseInt throw.
        return Integer.parseInt(code.substring(1, 7));
    }

    /**
     * Request code validation from server.
     */
    private JsonObject validateRedemptionCodeTMS(String code) {
        // Starts as an empty object so callers get a non-null reply even when the request throws.
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        TRCValidationRequest trcvReq = new TRCValidationRequest(code);
        try {
            serverResponse = this.serverConnection.submitRequest(trcvReq.compileRequest(), trcvReq.getEndpointString());
        } catch(Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to request code verification", ex);
        }
        return serverResponse;
    }

    public JsonObject logEvent(String code, String fiat, String status, String result) {
        // Passing null means no Value Rejected field is added.
        return logEvent(code, fiat, status, result, null);
    }
    /**
     * Logs an event to the TMS database and also sends an async request to upload the event as an unpaired TR event
     */
    public JsonObject logEvent(String code, String fiat, String status, String result, Integer valueRejected) {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        String uuid = FileHandler.getCurrentSession().getPhotoID();
        LogRedemptionEventRequest eventReq;
        if(uuid.isEmpty()) {
            eventReq = new LogRedemptionEventRequest(code, fiat, status, result);
        } else {
            MultiLogger.log(MultiLoggerLevel.INFO, "LOGGING TR EVENT WITH PHOTO");
            eventReq = new LogRedemptionEventRequest(code, fiat, status, result, uuid);
        }
        // The photo id is cleared before the request is sent, so it is attached to this event
        // only, even if logging fails.
        FileHandler.getCurrentSession().setPhotoID("");
        if(valueRejected != null) {
            eventReq.addField(new Pair<>("Value Rejected", valueRejected));
        }
        if(last_valid_rule != null) {
            eventReq.addCassettes(last_valid_rule);
        }
        try {
            serverResponse = this.serverConnection.submitRequest(eventReq.compileRequest(), eventReq.getEndpointString());
        } catch(Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to request logging of event", ex);
        }

        // The upload is attempted only after the server confirms logging. It sends the Event
        // object the server returned, wrapped as a one-element array.
        if(serverResponse != null && serverResponse.getString("Status", "").equals("Success")) {
            // Upload the event separately
            JsonObject event = serverResponse.getJsonObject("Event");
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Event as processed by TMS: " + event);

            UploadTrEventRequest ueReq;
            if(!uuid.isEmpty()) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Uploading TR Event with Photo " + uuid);
                ueReq = new UploadTrEventRequest(ArrayUtils.toArray(event), uuid);
            } else {
                MultiLogger.log(MultiLoggerLevel.INFO, "Uploading TR Event without associated photo");
                ueReq = new UploadTrEventRequest(ArrayUtils.toArray(event));
            }
            // The upload runs on its own thread, so this method returns without waiting for it,
            // and upload failures are only logged.
            new Thread(() -> {
                try{
                    this.serverConnection.submitV8Request(ueReq.compileRequest(), ueReq.getEndpointString());
                } catch(Exception ex) {
                    MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to upload TR event", ex);
                }
            }).start();
        }
        return serverResponse;
    }
}
