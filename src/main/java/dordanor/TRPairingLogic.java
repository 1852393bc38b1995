/*
 * Sends pairing-code requests to the server and hands back its JSON replies. Each method builds
 * one request object, compiles it, submits it to that request's endpoint and returns the response,
 * or null after logging if submission throws. The methods share only the connection and can be
 * called in any order. Wipe and listing use plain FGRequest objects for the tr/wipe_serials and
 * tr/get_serials endpoints, while bind, unbind and overwrite carry the serial to send.
 */
package dordanor;

import javax.json.JsonObject;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.BindSerialRequest;
import utilities.requests.FGRequest;
import utilities.requests.OverwriteSerialRequest;
import utilities.requests.UnbindSerialRequest;

public class TRPairingLogic {
    private ServerConnection serverConnection;

    public TRPairingLogic(ServerConnection serverConnection){
        // All requests go to a server on localhost port 8000.
        this.serverConnection = new ServerConnection("localhost", 8000);
    }

    public JsonObject reqBind(String serial){
        // Stays null if submission throws, so callers must null-check before reading fields of the
        // reply.
        JsonObject serverResponse = null;
        BindSerialRequest req = new BindSerialRequest(serial);
        try {
            serverResponse = this.serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        } catch(Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to bind pairing code", ex);
        }
        return serverResponse;
    }

    public JsonObject reqUnbind(String serial){
        JsonObject serverResponse = null;
        UnbindSerialRequest req = new UnbindSerialRequest(serial);
        try {
            serverResponse = this.serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        } catch(Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to unbind pairing code", ex);
        }
        return serverResponse;
    }

    public JsonObject reqWipe(){
        JsonObject serverResponse = null;
        FGRequest req = new FGRequest("tr/wipe_serials");
        try {
            serverResponse = this.serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        } catch(Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to wipe pairing codes", ex);
        }
        return serverResponse;
    }

    public JsonObject reqSerials(){
        JsonObject res = null;
        FGRequest req = new FGRequest("tr/get_serials");
        try {
            res = this.serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        } catch(Exception e){
            // Logged at EXCEPTION level rather than SEVERE, unlike bind, unbind and wipe; the null
            // return on failure is the same.
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Can't get bound pairing codes from TMS", e);
        }
        return res;
    }

    public JsonObject reqOverwrite(String serial){
        JsonObject res = null;
        OverwriteSerialRequest req = new OverwriteSerialRequest(serial);
        try {
            res = this.serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        } catch(Exception e){
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Can't write new serial", e);
        }
        return res;
    }
}
