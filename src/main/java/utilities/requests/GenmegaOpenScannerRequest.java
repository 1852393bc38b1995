/*
 * Opens the scanner via /scanner/open on the fixed port /dev/kioskQR, the same port that the close
 * request names.
 */
package utilities.requests;

import javafx.util.Pair;

public class GenmegaOpenScannerRequest extends FGRequest{
    private static final String ENDPOINT = "/scanner/open";

    public GenmegaOpenScannerRequest() {
        super(ENDPOINT);
        Pair<String, String> port = new Pair<>("port", "/dev/kioskQR");
        addField(port);
    }
}
