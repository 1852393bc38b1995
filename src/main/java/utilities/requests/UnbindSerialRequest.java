/*
 * Builds an unbind request carrying the given serial as its single field.
 */
package utilities.requests;

import javafx.util.Pair;

public class UnbindSerialRequest extends FGRequest {
    private static final String ENDPOINT = "tr/unbind_serial";

    public UnbindSerialRequest(String serial) {
        super(ENDPOINT);
        addField(new Pair<>("Serial", serial));
    }
}
