/*
 * Asks atm/check_edd_submission_status about one identity, sent under Identity ID after the base
 * fields.
 */
package utilities.requests;

import javafx.util.Pair;

public class EDDCompleteRequest extends FGRequest{

    private static final String ENDPOINT = "atm/check_edd_submission_status";

    public EDDCompleteRequest(String idid) {
        super(ENDPOINT);
        Pair<String,String> pair = new Pair<>("Identity ID", idid);
        addField(pair);
    }
}
