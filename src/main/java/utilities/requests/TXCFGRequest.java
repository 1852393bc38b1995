/*
 * Builds a transaction configuration request from a transaction mode string and a crypto string.
 */
package utilities.requests;

import javafx.util.Pair;

public class TXCFGRequest extends FGRequest{
    private final static String ENDPOINT = "atm/transaction_configuration";

    public TXCFGRequest(String tm, String crypto) {
        super(ENDPOINT);
        addField(new Pair<>("Transaction Mode", tm));
        addField(new Pair<>("Crypto", crypto));
    }
}
