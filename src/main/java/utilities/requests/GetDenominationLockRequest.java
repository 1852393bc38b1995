/*
 * Queries tr/get_denomlock with only the base request fields.
 */
package utilities.requests;

public class GetDenominationLockRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_denomlock";

    public GetDenominationLockRequest() {
        super(ENDPOINT);
    }
}
