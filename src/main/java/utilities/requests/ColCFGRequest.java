/*
 * Requests atm/input_range settings for one data field, named by the single Data Field string.
 */
package utilities.requests;

import javafx.util.Pair;

public class ColCFGRequest extends FGRequest {
    private static final String ENDPOINT = "atm/input_range";
    public ColCFGRequest (String field) {
        super(ENDPOINT);
        Pair<String, String> pair = new Pair<>("Data Field", field);
        addField(pair);
    }
}
