/*
 * Requests tr/enable_scanhere and carries only the base Machine ID and Session Key fields.
 */
package utilities.requests;

public class EnableScanHereRequest extends FGRequest {
    public static final String ENDPOINT = "tr/enable_scanhere";

    public EnableScanHereRequest() {
        super(ENDPOINT);
    }
}
