/*
 * Wraps the phone-verification server calls. Each method builds one request object, submits it,
 * and returns the JSON reply. Most methods fall back to an empty JSON object when submission
 * throws. requestVerificationConfirmation falls back to null instead. sendTwilioVerificationCode
 * uses its own default connection rather than the one passed to the constructor.
 * generateVerificationCode makes a local five-digit code and makes no server call.
 */
package dordanor;

import java.security.SecureRandom;

import javax.json.JsonObject;
import javax.json.JsonValue;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.IdentityRequest;
import utilities.requests.PhoneCodeRequest;
import utilities.requests.PhoneValidationRequest;
import utilities.requests.TXIDRequest;
import utilities.requests.TwilioVerifySendRequest;

public class PhoneEntryLogic {

    private ServerConnection serverConnection;

    public PhoneEntryLogic( ServerConnection serverConnection )
    {
        this.serverConnection = serverConnection;
    }

    public JsonObject requestPV(String phoneNumber)
    {
        // Starting from the empty object means a failed call hands the caller an empty object
        // rather than null.
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        PhoneValidationRequest pvReq = new PhoneValidationRequest(phoneNumber);

        try {
            serverResponse = serverConnection.submitV8Request(pvReq.compileRequest(), pvReq.getEndpointString());
        }
        catch(Exception ex) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, ex.getMessage());
        }

        return serverResponse;
    }


    public JsonObject requestIdentity(String pn)
    {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        IdentityRequest iReq = new IdentityRequest(pn);

        try {
            serverResponse = serverConnection.submitV8Request(iReq.compileRequest(), iReq.getEndpointString());
        }
        catch (Exception ex) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, ex.getMessage());
        }
        return serverResponse;
    }


    public JsonObject getNewTXID(String id)
    {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        TXIDRequest txidReq = new TXIDRequest(id);

        try {
            serverResponse = serverConnection.submitV8Request(txidReq.compileRequest(), txidReq.getEndpointString());
        }
        catch(Exception ex) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, ex.getMessage());
        }

        return serverResponse;
    }

    public JsonObject requestVerificationConfirmation(String pn, String code)
    {
        // Unlike the other methods here, a failed submission returns null, so callers must
        // null-check this reply.
        JsonObject serverResponse = null;
        PhoneCodeRequest pcReq = new PhoneCodeRequest(pn, code);

        try{
            serverResponse = serverConnection.submitV8Request(pcReq.compileRequest(), pcReq.getEndpointString());
        }
        catch(Exception ex) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, ex.getMessage());
        }

        return serverResponse;
    }

    public JsonObject sendTwilioVerificationCode(String phoneNumber)
    {
        JsonObject serverRes = JsonValue.EMPTY_JSON_OBJECT;
        TwilioVerifySendRequest treq = new TwilioVerifySendRequest(phoneNumber);

        try{
            // A new default connection is made for this call instead of using the field.
            ServerConnection temp = new ServerConnection();
            serverRes = temp.submitV8Request(treq.compileRequest(), treq.getEndpointString());
        }
        catch(Exception ex){

            // Unlike the other methods here, this one logs the exception object along with its
            // message.
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, ex.getMessage(), ex);
        }
        return serverRes;
    }

    /**
     * nextInt(90000) yields 0 to 89999 and adding 10000 shifts that to 10000 to 99999, so the code
     * always has five digits; a draw of 0 gives 10000.
     */
    public int generateVerificationCode()
    {
        SecureRandom rand = new SecureRandom();
        return rand.nextInt(90000) + 10000;
    }

}
