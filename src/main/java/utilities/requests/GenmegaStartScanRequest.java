/*
 * Starts a scan via /scanner/start_scan, with the b1D flag always set to false.
 */
package utilities.requests;

import javafx.util.Pair;

public class GenmegaStartScanRequest extends FGRequest {
    private static final String ENDPOINT = "/scanner/start_scan";

    public GenmegaStartScanRequest() {
        super(ENDPOINT);
        Pair<String, Boolean> b1d = new Pair<>("b1D", false);
        addField(b1d);
    }

}
