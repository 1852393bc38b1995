/*
 * Builds a dispense request with the lowercase keys cassette and amount, plus a fixed serial port
 * path of /dev/ttyS0.
 */
package utilities.requests;

import javafx.util.Pair;

public class PuloonDispenseRequest extends FGRequest{
    private final static String ENDPOINT = "/dispense";

    public PuloonDispenseRequest(int amount, int cassette){
        super(ENDPOINT);
        addField(new Pair<>("cassette", cassette));
        addField(new Pair<>("amount", amount ));
        addField(new Pair<>("port", "/dev/ttyS0"));
    }
}
