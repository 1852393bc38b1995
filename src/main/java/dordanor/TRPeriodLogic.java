/*
 * Wraps server calls for reading period events, starting a new period and resetting dispenser
 * inventory. Each method submits one request and returns the JSON reply, or null after logging a
 * failure. Resetting inventory also forwards the same request to a second server.
 */
package dordanor;

import javax.json.JsonObject;

import main.Main;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.FGRequest;
import utilities.requests.GetPeriodEventsRequest;

public class TRPeriodLogic {
    private ServerConnection serverConnection;

    public TRPeriodLogic(ServerConnection serverConnection){
        // Requests go to a server on localhost port 8000.
        this.serverConnection = new ServerConnection("localhost", 8000);
    }

    public JsonObject requestPeriodEvents(int period){
        JsonObject serverResponse = null;
        GetPeriodEventsRequest peReq = new GetPeriodEventsRequest(period);
        try {
            serverResponse = this.serverConnection.submitRequest(peReq.compileRequest(), peReq.getEndpointString());
        } catch(Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to receive period events", ex);
        }
        return serverResponse;
    }

    public JsonObject requestNewPeriod(){
        JsonObject serverResponse = null;
        FGRequest npReq = new FGRequest("new_period");
        try {
            serverResponse = this.serverConnection.submitRequest(npReq.compileRequest(), npReq.getEndpointString());
        } catch(Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to request new period", ex);
        }
        return serverResponse;
    }

    public JsonObject clearCassettes(){
        JsonObject serverResponse = null;
        FGRequest ccReq = new FGRequest("tr/reset_dispenser_inventory");
        try {
            // Only this local response is returned, whatever happens with the second server below.
            serverResponse = this.serverConnection.submitRequest(ccReq.compileRequest(), ccReq.getEndpointString());
            try{
                // Reached only if the local reset did not throw. This copy goes to Main.SERVER_IP
                // with an explicit api-prefixed path, and any error from it is discarded without
                // logging.
                ServerConnection masterServer = new ServerConnection(Main.SERVER_IP, 8000);
                masterServer.submitRequest(ccReq.compileRequest(), "api/tr/reset_dispenser_inventory");
            } catch(Exception e) {}
        } catch(Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to clear cassettes", ex);
        }
        return serverResponse;
    }
}
