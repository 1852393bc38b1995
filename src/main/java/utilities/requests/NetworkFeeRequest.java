/*
 * Builds a network fee request from an amount, a wallet address and a crypto, all passed through
 * as strings.
 */
package utilities.requests;

import javafx.util.Pair;

public class NetworkFeeRequest extends FGRequest {
    private static final String ENDPOINT = "atm/network_fee";

    public NetworkFeeRequest(String amount, String wallet, String crypto) {
        super(ENDPOINT);
        addField(new Pair<>("Amount", amount));
        addField(new Pair<>("Wallet Address", wallet));
        addField(new Pair<>("Crypto", crypto));
    }
}
