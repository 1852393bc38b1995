/*
 * Queries tr/get_payoutrounding with only the base request fields.
 */
package utilities.requests;

public class GetPayoutRoundingRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_payoutrounding";

    public GetPayoutRoundingRequest() {
        super(ENDPOINT);
    }
}
