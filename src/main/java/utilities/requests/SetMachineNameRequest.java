/*
 * Builds a request that sets the machine's display name, sent under the Pretty Name field.
 */
package utilities.requests;

import javafx.util.Pair;

public class SetMachineNameRequest extends FGRequest{

    private final static String ENDPOINT = "other/set_machine_pretty_name";

    public SetMachineNameRequest(String pn) {
        super(ENDPOINT);
        addField(new Pair<>("Pretty Name", pn));
    }
}
