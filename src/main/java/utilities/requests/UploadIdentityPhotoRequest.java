/*
 * Builds a request that attaches a Base64-encoded photo to an identity and a transaction, sending
 * the identity ID, the TXID and the image data.
 */
package utilities.requests;

import javafx.util.Pair;

public class UploadIdentityPhotoRequest extends FGRequest{

    private final static String ENDPOINT = "atm/add_identity_photo";

    public UploadIdentityPhotoRequest(String ident, String txid, String base64){
        super(ENDPOINT);
        addField(new Pair<>("Identity ID", ident));
        addField(new Pair<>("TXID", txid));
        addField(new Pair<>("Base64", base64));
    }
}
