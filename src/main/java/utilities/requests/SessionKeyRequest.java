/*
 * Builds a request for a new session key, sending the pk argument under Machine PK.
 */
package utilities.requests;

import javafx.util.Pair;

public class SessionKeyRequest extends FGRequest {

    private final static String ENDPOINT = "security/get_new_session_key";

    public SessionKeyRequest(String pk) {
        super(ENDPOINT);
        addField(new Pair<>("Machine PK", pk));
    }

}
