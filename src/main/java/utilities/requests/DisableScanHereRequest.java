/*
 * Requests tr/disable_scanhere and carries only the base Machine ID and Session Key fields.
 */
package utilities.requests;

public class DisableScanHereRequest extends FGRequest {
    public static final String ENDPOINT = "tr/disable_scanhere";

    public DisableScanHereRequest() {
        super(ENDPOINT);
    }
}
