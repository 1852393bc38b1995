package utilities;

import com.github.sarxos.webcam.Webcam;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.json.JsonObject;

import utilities.requests.CameraStatusRequest;
import utilities.requests.FGRequest;
import utilities.requests.UploadIdentityPhotoRequest;
import utilities.requests.UploadMachinePhotoRequest;

/**
 * Takes photos with the kiosk's webcam and reports on the webcam to the back end. QR and PDF417
 * scanning with the webcam is done by {@link dordanor.CameraLogic}.
 */
public class WebcamUtil {

    private final ServerConnection serverConnection = new ServerConnection();

    /**
     * Takes a photo and uploads it with a new photo id.
     *
     * @param identityPhoto true to upload it as a photo of the session's customer, tied to the
     *                      identity and the TXID; false to upload it as a machine photo
     */
    public void takeAndUploadPhoto(boolean identityPhoto) {
        takeAndUploadPhoto(identityPhoto, UUID.randomUUID().toString());
    }

    /**
     * Takes a photo and uploads it; a machine photo carries photoId, so that an event logged with
     * the same id can be matched to it.
     */
    public void takeAndUploadPhoto(boolean identityPhoto, String photoId) {
        BufferedImage photo = takePhoto();
        if (photo == null) {
            return;
        }
        String base64;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(photo, "jpg", out);
            base64 = Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Unable to encode photo", e);
            return;
        }
        FGRequest request;
        if (identityPhoto) {
            request = new UploadIdentityPhotoRequest(
                    FileHandler.getCurrentSession().getIdentityObj().getIdentityId(),
                    FileHandler.getCurrentSession().getTxid(), base64);
        } else {
            request = new UploadMachinePhotoRequest(base64, photoId);
        }
        JsonObject response = serverConnection.submitV8Request(request.compileRequest(), request.getEndpointString());
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Photo " + photoId + " uploaded: " + response);
    }

    /**
     * Tells the back end whether a webcam is connected.
     */
    public void reportWebcamStatus() {
        boolean cameraPresent;
        try {
            cameraPresent = Webcam.getDefault() != null;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to look for a webcam", e);
            cameraPresent = false;
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "Webcam connected: " + cameraPresent);
        CameraStatusRequest request = new CameraStatusRequest(cameraPresent);
        serverConnection.submitV8Request(request.compileRequest(), request.getEndpointString());
    }

    /**
     * @return a frame from the default webcam, at its largest size, or null if there is none
     */
    private BufferedImage takePhoto() {
        try {
            Webcam webcam = Webcam.getDefault();
            if (webcam == null) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "No webcam to take a photo with");
                return null;
            }
            // A webcam left open by the scanner is shared as it is; one opened here is closed again.
            boolean wasOpen = webcam.isOpen();
            if (!wasOpen) {
                Dimension largest = null;
                for (Dimension size : webcam.getViewSizes()) {
                    if (largest == null || size.width * size.height > largest.width * largest.height) {
                        largest = size;
                    }
                }
                if (largest != null) {
                    webcam.setViewSize(largest);
                }
                webcam.open();
            }
            BufferedImage image = webcam.getImage();
            if (!wasOpen) {
                webcam.close();
            }
            return image;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Unable to take photo", e);
            return null;
        }
    }
}
