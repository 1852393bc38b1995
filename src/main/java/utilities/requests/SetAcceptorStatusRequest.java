/*
 * Builds an acceptor status request with two booleans: whether the acceptor is connected and
 * whether the cashbox is inserted.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetAcceptorStatusRequest extends FGRequest{
    private final static String ENDPOINT = "atm/set_acceptor_status";

    public SetAcceptorStatusRequest(boolean acceptor, boolean cashbox) {
        super(ENDPOINT);
        addField(new Pair<>("Acceptor Connected", acceptor));
        addField(new Pair<>("Cashbox Inserted", cashbox));
    }
}
