/*
 * Builds a link-machine request whose only field is named "View Pin" and carries the operatorId
 * argument.
 */
package utilities.requests;

import javafx.util.Pair;

public class LinkMachineRequest extends FGRequest{

    private static final String ENDPOINT = "other/link_machine";

    public LinkMachineRequest(String operatorId) {
        super(ENDPOINT);
        addField(new Pair<>("View Pin", operatorId));
    }
}
