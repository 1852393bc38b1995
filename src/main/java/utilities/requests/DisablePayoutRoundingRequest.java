/*
 * Requests tr/disable_payoutrounding and carries no fields beyond the base Machine ID and Session
 * Key.
 */
package utilities.requests;

public class DisablePayoutRoundingRequest extends FGRequest {
    private static final String ENDPOINT = "tr/disable_payoutrounding";

    public DisablePayoutRoundingRequest() {
        super(ENDPOINT);
    }
}
