/*
 * Builds a withdraw request from eight strings: identity ID, phone number, wallet address,
 * priority, amount, fiat, crypto and TXID. Each is added in that order under its own field name,
 * and this constructor does no parsing or checking.
 */
package utilities.requests;

import javafx.util.Pair;

public class WithdrawRequest extends FGRequest {

    private final static String ENDPOINT = "atm/withdraw";

    public WithdrawRequest(final String id, String pn, String wallet, String priority, String amount, String fiat, String crypto, String txid ){
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", id));
        addField(new Pair<>("Phone Number", pn));
        addField(new Pair<>("Wallet Address", wallet));
        addField(new Pair<>("Priority", priority));
        addField(new Pair<>("Withdraw Amount", amount));
        addField(new Pair<>("Fiat", fiat));
        addField(new Pair<>("Crypto", crypto));
        addField(new Pair<>("TXID", txid));
    }
}
