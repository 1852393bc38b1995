/*
 * Builds a request that sets the SSN for an identity, sending the idid argument as Identity ID.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetSSNRequest extends FGRequest{

    private final static String ENDPOINT = "atm/portal_set_ssn";

    public SetSSNRequest(String idid, String ssn) {
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", idid));
        addField(new Pair<>("SSN", ssn));
    }

}
