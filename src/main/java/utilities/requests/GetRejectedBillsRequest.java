/*
 * Queries tr/get_rejected_bills with only the base request fields.
 */
package utilities.requests;

public class GetRejectedBillsRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_rejected_bills";

    public GetRejectedBillsRequest() {
        super(ENDPOINT);
    }
}
