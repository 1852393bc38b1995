/*
 * Reports a buy to atm/data_offload_buy as fifteen fields, added in parameter order after the base
 * fields. Two numeric inputs arrive as strings and are parsed to integers here, while the fees are
 * kept as doubles and the crypto amount stays a string.
 */
package utilities.requests;

import javafx.util.Pair;

public class DataOffloadRequest extends FGRequest {

    private static final String ENDPOINT = "atm/data_offload_buy";

    /**
     * bills and fiat must hold plain decimal integers: Integer.parseInt turns "20" into 20, but
     * null, "" or "20.5" throws NumberFormatException and the constructor fails.
     */
    public DataOffloadRequest(String id, String txid, String bills, String pn,
                              String wallet, String fiat, String crypto, String cryptoPurchased,
                              double fm, double fn, double fo, double ft, String mode,
                              boolean err,    boolean can
                              ) {
        super(ENDPOINT);

        Pair<String, String> id_field = new Pair<>("Identity ID", id);
        addField(id_field);

        Pair<String, String> txid_field = new Pair<>("TXID", txid);
        addField(txid_field);

        Pair<String, Integer> bills_field = new Pair<>("Bills Inserted", Integer.parseInt(bills));
        addField(bills_field);

        Pair<String, String> pn_field = new Pair<>("Phone Number", pn);
        addField(pn_field);

        Pair<String, String> wallet_field = new Pair<>("Wallet Address", wallet);
        addField(wallet_field);

        Pair<String, Integer> fiat_field = new Pair<>("Fiat Entered", Integer.parseInt(fiat));
        addField(fiat_field);

        Pair<String, String> crypto_field = new Pair<>("Crypto", crypto);
        addField(crypto_field);

        // Unlike fiat, the purchased crypto amount is stored as the string given, with no parsing
        // or rounding.
        Pair<String, String> cp_field = new Pair<>("Crypto Purchased", cryptoPurchased);
        addField(cp_field);

        Pair<String, Double> fm_field = new Pair<>("Fee - Minimum", fm);
        addField(fm_field);

        Pair<String, Double> fn_field = new Pair<>("Fee - Network", fn);
        addField(fn_field);

        Pair<String, Double> fo_field = new Pair<>("Fee - Operator", fo);
        addField(fo_field);

        Pair<String, Double> ft_field = new Pair<>("Fee - Total", ft);
        addField(ft_field);

        Pair<String, String> mode_field = new Pair<>("Transaction Mode", mode);
        addField(mode_field);

        // Error and Cancelled are separate flags, and nothing here stops both from being true.
        Pair<String, Boolean> err_field = new Pair<>("Error", err);
        addField(err_field);

        Pair<String, Boolean> can_field = new Pair<>("Cancelled", can);
        addField(can_field);

    }
}
