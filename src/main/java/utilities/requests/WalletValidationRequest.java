/*
 * Builds a wallet validation request for a wallet address and a crypto, with the identity string
 * sent as a third field.
 */
package utilities.requests;

import javafx.util.Pair;

public class WalletValidationRequest extends FGRequest {

    private final static String ENDPOINT = "atm/wallet_validation";

    public WalletValidationRequest(String wallet, String crypto, String identity){
        super(ENDPOINT);
        addField(new Pair<>("Wallet Address", wallet));
        addField(new Pair<>("Crypto", crypto));
        addField(new Pair<>("Identity", identity));
    }
}
