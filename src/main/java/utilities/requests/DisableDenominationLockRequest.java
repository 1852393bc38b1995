/*
 * Requests tr/disable_denomlock and carries no fields beyond the base Machine ID and Session Key.
 */
package utilities.requests;

public class DisableDenominationLockRequest extends FGRequest {
    private static final String ENDPOINT = "tr/disable_denomlock";

    public DisableDenominationLockRequest() {
        super(ENDPOINT);
    }
}
