/*
 * Requests tr/enable_payoutrounding and carries no fields beyond the base Machine ID and Session
 * Key.
 */
package utilities.requests;

public class EnablePayoutRoundingRequest extends FGRequest {
    private static final String ENDPOINT = "tr/enable_payoutrounding";

    public EnablePayoutRoundingRequest() {
        super(ENDPOINT);
    }
}
