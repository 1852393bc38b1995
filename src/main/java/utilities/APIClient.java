package utilities;

import javax.json.JsonObject;

import utilities.requests.SetAcceptorStatusRequest;

/**
 * Reports kiosk hardware state to the back end.
 */
public class APIClient {

    private final ServerConnection serverConnection = new ServerConnection();

    /**
     * Sends whether the bill acceptor is connected and its cashbox inserted; returns the reply
     * (empty or null when the request failed).
     */
    public JsonObject setAcceptorStatus(boolean connected, boolean cashbox) {
        SetAcceptorStatusRequest req = new SetAcceptorStatusRequest(connected, cashbox);
        return serverConnection.submitV8Request(req.compileRequest(), req.getEndpointString());
    }
}
