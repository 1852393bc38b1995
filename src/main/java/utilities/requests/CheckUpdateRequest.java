/*
 * Asks atm/check_update about an update, sending the running app version and a force flag.
 */
package utilities.requests;

import javafx.util.Pair;

import utilities.FileHandler;

public class CheckUpdateRequest extends FGRequest {
    private static final String ENDPOINT = "atm/check_update";
    public CheckUpdateRequest(boolean force) {
        super(ENDPOINT);
        // The version is read from FileHandler once, when this request is constructed.
        Pair<String,String> version = new Pair<>("Version", FileHandler.getAppVersion());
        addField(version);
        Pair<String,Boolean> forceUpdate = new Pair<>("Force Update", force);
        addField(forceUpdate);

    }
}
