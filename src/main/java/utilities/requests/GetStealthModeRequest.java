/*
 * Queries tr/get_stealthmode with only the base request fields.
 */
package utilities.requests;

public class GetStealthModeRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_stealthmode";
    public GetStealthModeRequest() {
        super(ENDPOINT);
    }
}
