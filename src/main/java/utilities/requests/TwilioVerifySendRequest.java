/*
 * Builds a Twilio Verify send request whose only field is the phone number to verify.
 */
package utilities.requests;

import javafx.util.Pair;

public class TwilioVerifySendRequest extends FGRequest {

    private final static String ENDPOINT = "atm/twilio_verify_send";

    public TwilioVerifySendRequest(String phoneNumber){
        super(ENDPOINT);
        addField(new Pair<>("Phone Number", phoneNumber));
    }
}
