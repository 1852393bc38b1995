/*
 * Builds a machine registration request from the pk argument and the MAC address that
 * MacAddressHelper reports at the moment the constructor runs.
 */
package utilities.requests;

import javafx.util.Pair;

import utilities.MacAddressHelper;

public class RegisterMachineRequest extends FGRequest {

    private final static String endpoint = "security/register_machine";

    public RegisterMachineRequest(String pk){
        super(endpoint);
        addField(new Pair<>("Machine PK", pk));
        addField(new Pair<>("Mac Addy", MacAddressHelper.getCurrentMacAddress()));
    }

}
