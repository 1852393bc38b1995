/*
 * Requests /scanner/close for the scanner on the fixed port /dev/kioskQR, after the base fields.
 */
package utilities.requests;

import javafx.util.Pair;

public class GenmegaCloseScannerRequest extends FGRequest {
    private static final String ENDPOINT = "/scanner/close";

    public GenmegaCloseScannerRequest() {
        super(ENDPOINT);
        Pair<String, String> port = new Pair<>("port", "/dev/kioskQR");
        addField(port);
    }
}
