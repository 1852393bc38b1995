/*
 * Builds a request to the identity lookup endpoint whose only field is a phone number.
 */
package utilities.requests;

import javafx.util.Pair;

public class IdentityRequest extends FGRequest {

    private final static String ENDPOINT = "atm/get_identity";

    public IdentityRequest(String pn) {
        super(ENDPOINT);
        addField(new Pair<>("Phone Number", pn));
    }
}
