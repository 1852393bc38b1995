package dordanor;

import javafx.scene.control.Button;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import javax.json.JsonObject;

import utilities.ServerConnection;
import utilities.requests.ColCFGRequest;

public class InputRangeLogic {

    //Private variables
    private ElementLogic elementLogic = new ElementLogic();
    private ServerConnection serverConnection;
    private JsonObject inputRangeConfig;

    //Constructor
    public InputRangeLogic(ServerConnection serverConnection) {
        this.serverConnection = serverConnection;
        // Fetched once at construction. A failed request leaves the config null for the life of
        // this object.
        inputRangeConfig = requestInputRange();
    }

    /**
     * Builds and submits a new {@link utilities.requests.ColCFGRequest} to the server, formats a JsonObject from the result (if successful),
     * and returns it.
     * @return a JsonObject containing the input range config from the server (if successful) or null (if unsuccessful).
     */
    public JsonObject requestInputRange() {
        JsonObject serverResponse = null;
        ColCFGRequest ccReq = new ColCFGRequest("Input Range");
        try {
            serverResponse = this.serverConnection.submitRequest(ccReq.compileRequest(), ccReq.getEndpointString());
        } catch(Exception ex) {
            // Errors are only printed, and the method returns null.
            ex.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Generate a button option for an amount range
     * @param lower - lower amount range
     * @param upper - upper amount range
     * @return the styled range button
     */
    public Button generateRangeOption(int lower, int upper) {
        String display = "$" + lower + " - $" + upper;

        Button rangeOption = new Button();
        rangeOption.setPrefHeight(125.0);
        rangeOption.setPrefWidth(400.0);
        rangeOption.setStyle("-fx-background-color: #FCC200;");
        rangeOption.setText(display);
        rangeOption.setFont(Font.font("System", FontWeight.BOLD, 30.0));
        // The styled copy returned by addShadow replaces the original button reference.
        rangeOption = (Button) elementLogic.addShadow(rangeOption);
        return rangeOption;
    }
    
    /**
     * Parses a range string into an integer array.
     * @param range The range string. ex: "$50 - $60"
     * @return An array of ints. ex: [50, 60]
     */
    public int[] parseRange(String range) {
        // A single value with no "-" yields a one-element array.
        String[] stringBounds = range.split("-");
        int[] intBounds = new int[stringBounds.length];
        for(int i = 0; i < intBounds.length; i++) {
            // Drops the first character after trimming, expected to be "$". Example: " $60"
            // becomes 60. Input without it throws NumberFormatException.
            intBounds[i] = Integer.parseInt(stringBounds[i].strip().substring(1));
        }
        return intBounds;
    }

    /**
     * The raw JSON representation of the input range configuration
     * @return JsonObject
     */
    public JsonObject getInputRangeConfig() {
        return inputRangeConfig;
    }
    

    
}
