/*
 * Builds a request whose single field is the machine status string passed in.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetMachineStatusRequest extends FGRequest {

    private final static String ENDPOINT = "atm/set_machine_status";

    public SetMachineStatusRequest(String status) {
        super(ENDPOINT);
        addField(new Pair<>("Machine Status", status));
    }

}
