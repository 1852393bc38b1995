/*
 * Requests tr/disable_stealthmode and carries only the base Machine ID and Session Key fields.
 */
package utilities.requests;

public class DisableStealthModeRequest extends FGRequest {
    private static final String ENDPOINT = "tr/disable_stealthmode";
    public DisableStealthModeRequest() {
        super(ENDPOINT);
    }
}
