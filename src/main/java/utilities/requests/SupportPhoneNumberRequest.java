/*
 * Builds a request for the customer support phone number; it carries no fields.
 */
package utilities.requests;

public class SupportPhoneNumberRequest extends FGRequest {

    private final static String ENDPOINT = "other/get_customer_support_phone";

    public SupportPhoneNumberRequest() {
        super(ENDPOINT);
    }

}
