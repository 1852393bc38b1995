/*
 * Builds a request to the serial overwrite endpoint carrying the given serial as its only field.
 */
package utilities.requests;

import javafx.util.Pair;

public class OverwriteSerialRequest extends FGRequest {

    private static final String ENDPOINT = "tr/overwrite_serial";

    public OverwriteSerialRequest(String serial) {
        super(ENDPOINT);
        addField(new Pair<>("Serial", serial));
    }

}
