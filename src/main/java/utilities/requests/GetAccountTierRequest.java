/*
 * Asks atm/get_account_tier_and_limits for one identity's tier and limits, keyed by Identity ID.
 */
package utilities.requests;

import javafx.util.Pair;

public class GetAccountTierRequest extends FGRequest {
    private static final String ENDPOINT = "atm/get_account_tier_and_limits";

    public GetAccountTierRequest(String idid) {
        super(ENDPOINT);
        Pair<String, String> idpair = new Pair<>("Identity ID", idid);
        addField(idpair);
    }
}
