/*
 * Builds an atm/raw_barcode_scan request that pairs an identity ID with a raw barcode string,
 * added after the base Machine ID and Session Key fields.
 */
package utilities.requests;

import javafx.util.Pair;

public class BarcodeDataRequest extends FGRequest {
    private static final String ENDPOINT = "atm/raw_barcode_scan";
    public BarcodeDataRequest(String id, String bc) {
        super(ENDPOINT);
        Pair<String, String> id_field = new Pair<>("Identity ID", id);
        addField(id_field);
        Pair<String, String> bc_field = new Pair<>("Barcode String", bc);
        addField(bc_field);
    }
}
