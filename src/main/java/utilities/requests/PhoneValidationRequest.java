/*
 * Builds a phone validation request whose only field is the phone number passed in.
 */
package utilities.requests;

import javafx.util.Pair;

public class PhoneValidationRequest extends FGRequest {

    private final static String ENDPOINT = "atm/phone_validation";

    public PhoneValidationRequest(String pn) {
        super(ENDPOINT);
        addField(new Pair<>("Phone Number", pn));
    }
}
