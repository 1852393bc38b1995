/*
 * Requests tr/enable_stealthmode and carries only the base Machine ID and Session Key fields.
 */
package utilities.requests;

public class EnableStealthModeRequest extends FGRequest {
    private static final String ENDPOINT = "tr/enable_stealthmode";
    public EnableStealthModeRequest() {
        super(ENDPOINT);
    }
}
