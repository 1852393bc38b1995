/*
 * Reports to atm/report_camera_status whether a camera is connected, as a single field.
 */
package utilities.requests;

import javafx.util.Pair;

public class CameraStatusRequest extends FGRequest {
    private static final String ENDPOINT = "atm/report_camera_status";
    public CameraStatusRequest(boolean cameraPresent) {
        super(ENDPOINT);
        // A raw Pair; the boolean is autoboxed to Boolean.
        Pair connCam = new Pair<>("Camera Connected", cameraPresent);
        addField(connCam);
    }
}
