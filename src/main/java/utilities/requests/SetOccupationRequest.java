/*
 * Builds a request that sets the occupation for an identity, sending the idid argument as Identity
 * ID alongside it.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetOccupationRequest extends FGRequest{
    private final static String ENDPOINT = "atm/portal_set_occupation";

    public SetOccupationRequest(String idid, String occupation) {
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", idid));
        addField(new Pair<>("Occupation", occupation));
    }

}
