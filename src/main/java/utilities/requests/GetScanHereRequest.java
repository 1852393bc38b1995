/*
 * Queries tr/get_scanhere with only the base request fields.
 */
package utilities.requests;

public class GetScanHereRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_scanhere";

    public GetScanHereRequest() {
        super(ENDPOINT);
    }
}
