/*
 * Requests tr/enable_denomlock and carries no fields beyond the base Machine ID and Session Key.
 */
package utilities.requests;

public class EnableDenominationLockRequest extends FGRequest {
    private static final String ENDPOINT = "tr/enable_denomlock";

    public EnableDenominationLockRequest() {
        super(ENDPOINT);
    }
}
