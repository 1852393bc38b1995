package utilities.requests;

import java.util.List;

import javafx.util.Pair;

import javax.json.JsonObject;

/**
 * Send the list of Accounting reports to the API
 */
public class AccountingRequest extends FGRequest {
    private static final String ENDPOINT = "tr_portal/accounting";

    public AccountingRequest(List<JsonObject> reports) {
        // The list is added as one field under "Reports"; how it is serialised depends on how the
        // fields are collated.
        super(ENDPOINT);
        Pair<String, List<JsonObject>> reportsField = new Pair<>("Reports", reports);
        addField(reportsField);
    }
}
