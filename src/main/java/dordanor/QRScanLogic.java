/*
 * Checks a scanned wallet address with the server, pairing it with the crypto and identity ID
 * taken from the current session.
 */
package dordanor;

import javax.json.JsonObject;
import javax.json.JsonValue;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.WalletValidationRequest;

public class QRScanLogic {

    private ServerConnection serverConnection;

    public QRScanLogic( ServerConnection serverConnection ){
        this.serverConnection = serverConnection;
    }

    /**
     * The session lookups run before the try block, so an exception from them reaches the caller
     * instead of producing the empty-object fallback.
     */
    public JsonObject requestWalletValidation(String wallet)
    {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        WalletValidationRequest wvReq = new WalletValidationRequest(wallet, FileHandler.getCurrentSession().getCrypto(),
                FileHandler.getCurrentSession().getIdentityObj().getIdentityId());

        try {
            serverResponse = serverConnection.submitV8Request(wvReq.compileRequest(), wvReq.getEndpointString());
        }
        catch(Exception ex) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, ex.getMessage());
        }

        return serverResponse;
    }
}
