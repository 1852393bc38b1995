/*
 * Asks atm/check_discount_code about a discount code, sending identity ID, code and transaction ID
 * in that order after the base fields.
 */
package utilities.requests;

import javafx.util.Pair;

public class CheckDiscountCodeRequest extends FGRequest {
    public static final String ENDPOINT = "atm/check_discount_code";
    public CheckDiscountCodeRequest(String identityId, String discountCode, String txid) {
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", identityId));
        addField(new Pair<>("Discount Code", discountCode));
        addField(new Pair<>("TXID", txid));
    }
}
