/*
 * Fetches the legal-documents configuration once, through the connection passed in, and caches it
 * for getTosConfig.
 */
package dordanor;

import javax.json.JsonObject;

import utilities.ServerConnection;
import utilities.requests.FGRequest;

public class TosLogic {
    private ServerConnection serverConnection;
    private JsonObject tosConfig;

    public TosLogic(ServerConnection serverConnection){
        this.serverConnection = serverConnection;
        this.tosConfig = requestTOS();
    }

    public JsonObject requestTOS(){
        JsonObject serverResponse = null;
        FGRequest tosReq = new FGRequest("atm/legal_docs");
        try{
            // On failure the stack trace is printed and null returned, which leaves tosConfig null
            // when this runs from the constructor.
            serverResponse = this.serverConnection.submitV8Request(tosReq.compileRequest(), tosReq.getEndpointString());
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return serverResponse;
    }

    public JsonObject getTosConfig(){
        // Returns the cached value; calling requestTOS again does not update it.
        return this.tosConfig;
    }
}
