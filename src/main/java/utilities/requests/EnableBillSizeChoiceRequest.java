/*
 * Requests tr/enable_billsizechoice and carries no fields beyond the base Machine ID and Session
 * Key.
 */
package utilities.requests;

public class EnableBillSizeChoiceRequest extends FGRequest {
    private static final String ENDPOINT = "tr/enable_billsizechoice";
    public EnableBillSizeChoiceRequest() {
        super(ENDPOINT);
    }
}
