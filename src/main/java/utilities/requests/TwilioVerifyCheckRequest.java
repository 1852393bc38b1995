/*
 * Builds a Twilio Verify check request that submits a phone number together with a verification
 * code.
 */
package utilities.requests;

import javafx.util.Pair;

public class TwilioVerifyCheckRequest extends FGRequest {

    private final static String ENDPOINT = "atm/twilio_verify_check";

    public TwilioVerifyCheckRequest(String phoneNumber, String code){
        super(ENDPOINT);
        addField(new Pair<>("Phone Number", phoneNumber));
        addField(new Pair<>("Verification Code", code));
    }
}
