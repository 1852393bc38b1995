/*
 * Opens the dispenser via /dispenser/open, sending the caller's cassette count and the fixed
 * device port /dev/kioskCASH_DISPENSER.
 */
package utilities.requests;

import javafx.util.Pair;

public class GenmegaOpenDispenserRequest extends FGRequest {

    private static final String ENDPOINT = "/dispenser/open";

    public GenmegaOpenDispenserRequest(int numCassettes) {
        super(ENDPOINT);
        // The count is passed through without any check.
        Pair<String, Integer> pair = new Pair<>("cassette_count", numCassettes);
        addField(pair);
        Pair<String, String> port = new Pair<>("port", "/dev/kioskCASH_DISPENSER");
        addField(port);
    }
}
