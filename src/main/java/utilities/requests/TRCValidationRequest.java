/*
 * Builds a code validation request that sends the given code under the New Code field.
 */
package utilities.requests;

import javafx.util.Pair;

public class TRCValidationRequest extends FGRequest {

    private static final String ENDPOINT = "tr/code_validation";

    public TRCValidationRequest(String code) {
        super(ENDPOINT);
        addField(new Pair<>("New Code", code));
    }
}
