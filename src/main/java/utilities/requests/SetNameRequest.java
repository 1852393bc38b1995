/*
 * Builds a request that sets the first and last name for the given identity ID, each sent as a
 * separate string field.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetNameRequest extends FGRequest {

    private final static String ENDPOINT = "atm/set_identity_name";

    public SetNameRequest(String identityId, String firstname, String lastname) {
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", identityId));
        addField(new Pair<>("First Name", firstname));
        addField(new Pair<>("Last Name", lastname));
    }
}
