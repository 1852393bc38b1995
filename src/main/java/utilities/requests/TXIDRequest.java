/*
 * Builds a request for a new TXID tied to the given identity ID.
 */
package utilities.requests;

import javafx.util.Pair;

public class TXIDRequest extends FGRequest {
    private final static String ENDPOINT = "atm/new_txid";

    public TXIDRequest(String id) {
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", id));
    }
}
