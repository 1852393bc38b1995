/*
 * Builds a machine photo upload request carrying Base64 image data and a photo UUID.
 */
package utilities.requests;

import javafx.util.Pair;

public class UploadMachinePhotoRequest extends FGRequest{

    private static final String ENDPOINT = "atm/add_machine_photo";

    public UploadMachinePhotoRequest(String base64, String uuid) {
        super(ENDPOINT);
        this.addField(new Pair<>("Base64",base64));
        this.addField(new Pair<>("Photo UUID", uuid));
    }
}
