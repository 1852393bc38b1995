/*
 * Builds a text-code request that pairs a phone number with a verification code, both sent as the
 * strings given.
 */
package utilities.requests;

import javafx.util.Pair;

public class PhoneCodeRequest extends FGRequest {

    private final static String ENDPOINT = "atm/text_code";

    public PhoneCodeRequest(String pn, String code) {
        super(ENDPOINT);
        addField(new Pair<>("Phone Number", pn));
        addField(new Pair<>("Verification Code", code));
    }
}
