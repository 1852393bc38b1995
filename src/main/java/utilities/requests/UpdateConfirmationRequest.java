/*
 * Builds an update confirmation request whose one boolean field reports whether the update
 * succeeded.
 */
package utilities.requests;

import javafx.util.Pair;

public class UpdateConfirmationRequest extends FGRequest{

    private final static String ENDPOINT = "update_confirmation";

    public UpdateConfirmationRequest(boolean s){
        super(ENDPOINT);
        addField(new Pair<>("Update Success", s));
    }
}
