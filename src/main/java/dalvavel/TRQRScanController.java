/*
 * Shows a live camera feed for QR scanning. CameraLogic captures frames on its own executor, and a
 * scheduled task copies the latest frame into QRDisplay every cameraPollRate milliseconds. Frames
 * are converted from AWT to JavaFX images off the FX thread, then set through Platform.runLater.
 * endBackgroundServices stops scanning and closes webcam access after the base cleanup.
 */
package dalvavel;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import dordanor.CameraLogic;

import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TRQRScanController extends Controller{

    @FXML
    private ImageView QRDisplay;

    @FXML
    private Label headerLabel;

    private int cameraPollRate;

    private CameraLogic cameraLogic;

    private ScheduledExecutorService qrScanFeed, flFeed;  // flFeed = flashing feed
    private BufferedImage qrImage;

    public TRQRScanController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn, int cameraPollRate){
        super(pageID, wp, sc, kn);
        this.cameraPollRate = cameraPollRate;
    }

    /**
     * When there is no frame, the view keeps its last image.
     */
    private Runnable updateLicenseDisplay = () -> {
        qrImage = cameraLogic.getWebcamOutput();
        if (qrImage != null) {
            Image frame = SwingFXUtils.toFXImage(qrImage, null);
            Platform.runLater(() -> QRDisplay.setImage(frame));
        }
    };

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle){
        super.initialize(url, resourceBundle);
        enableReturnBtn();
        qrImage = null;

        cameraLogic = new CameraLogic(serverConnection, "QR", cameraPollRate);
        cameraLogic.startWebcamOps();

        qrScanFeed = Executors.newScheduledThreadPool(2);  // Used for camera feedbacks
        flFeed = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after 1 ms, then one every cameraPollRate ms. A rate of zero or less
        // makes scheduleAtFixedRate throw IllegalArgumentException.
        qrScanFeed.scheduleAtFixedRate(updateLicenseDisplay, 1, cameraPollRate, TimeUnit.MILLISECONDS);
        executorServices.add(flFeed);
        executorServices.add(cameraLogic.getWebcamExecutor());
        executorServices.add(qrScanFeed);

    }

    @Override
    public void endBackgroundServices(){
        super.endBackgroundServices();
        cameraLogic.setCurrentlyScanning(false);
        cameraLogic.getWebcamAccess().close();
    }

}
