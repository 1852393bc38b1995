/*
 * Queries atm/check_identity_data for one data point of an identity; the Identity ID field is
 * added before the Data Point field, and both are plain strings.
 */
package utilities.requests;

import javafx.util.Pair;

public class CheckIdentityRequest extends FGRequest {

    private static final String ENDPOINT = "atm/check_identity_data";

    public CheckIdentityRequest(String identity, String dp) {
        super(ENDPOINT);
        Pair<String, String> id_field = new Pair<>("Identity ID", identity);
        addField(id_field);
        Pair<String, String> dp_field = new Pair<>("Data Point",dp);
        addField(dp_field);
    }
}
