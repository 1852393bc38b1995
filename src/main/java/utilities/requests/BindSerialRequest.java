/*
 * Builds a tr/bind_serial request whose only extra field is the given serial, under the Serial
 * key.
 */
package utilities.requests;

import javafx.util.Pair;

public class BindSerialRequest extends FGRequest {
    private static final String ENDPOINT = "tr/bind_serial";
    public BindSerialRequest(String serial) {
        super(ENDPOINT);
        Pair<String,String> pair = new Pair<>("Serial", serial);
        addField(pair);
    }
}
