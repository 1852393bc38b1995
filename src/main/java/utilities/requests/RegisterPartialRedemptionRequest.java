/*
 * Builds a partial redemption request that records a code and the amount still remaining on it.
 */
package utilities.requests;

import java.util.List;

import javafx.util.Pair;

public class RegisterPartialRedemptionRequest extends FGRequest {

    private static final String ENDPOINT = "tr/partial_redemption";

    public RegisterPartialRedemptionRequest(String code, int amount) {
        super(ENDPOINT);
        addField(new Pair<>("Code", code));
        addField(new Pair<>("Amount Remaining", amount));
    }

    /**
     * Sends the same fields as the single-code form, but the Code value is the whole list, so
     * several codes share one remaining amount.
     */
    public RegisterPartialRedemptionRequest(List<String> code, int amount) {
        super(ENDPOINT);
        addField(new Pair<>("Code", code));
        addField(new Pair<>("Amount Remaining", amount));
    }
}
