/*
 * Builds a request to the "dispense" endpoint carrying an integer quantity and cassette number,
 * added in that order.
 */
package utilities.requests;

import javafx.util.Pair;

public class GopherDispenseRequest extends FGRequest {

    private static final String ENDPOINT = "dispense";

    public GopherDispenseRequest(int q, int c) {
        super(ENDPOINT);
        addField(new Pair<>("Quantity", q));
        addField(new Pair<>("Cassette", c));
    }
}
