/*
 * Requests tr/disable_billsizechoice and carries no fields beyond the base Machine ID and Session
 * Key.
 */
package utilities.requests;

public class DisableBillSizeChoiceRequest extends FGRequest {
    private static final String ENDPOINT = "tr/disable_billsizechoice";

    public DisableBillSizeChoiceRequest() {
        super(ENDPOINT);
    }
}
