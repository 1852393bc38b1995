/*
 * Sends a first and last name for an identity ID to the server, using the connection passed to the
 * constructor.
 */
package dordanor;

import javax.json.JsonObject;

import utilities.ServerConnection;
import utilities.requests.SetNameRequest;

public class NameEntryLogic {

    private ServerConnection serverConnection;

    public NameEntryLogic(ServerConnection serverConnection){
        this.serverConnection = serverConnection;
    }

    /**
     * Returns null if submission throws; the failure is printed as a stack trace, not sent to the
     * logger.
     */
    public JsonObject uploadName(String identityId,String firstname, String lastname){
        JsonObject serverResponse = null;
        SetNameRequest setNameRequest = new SetNameRequest(identityId, firstname, lastname);

        try{
            serverResponse = serverConnection.submitV8Request(setNameRequest.compileRequest(), setNameRequest.getEndpointString());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return serverResponse;
    }

}
