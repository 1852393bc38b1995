package dalvavel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

import javax.json.JsonObject;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.EDDCompleteRequest;

/**
 *
 * This class is responsible for handling the Enhanced Due Diligence Survey page.
 * It displays a QR code for the survey, checks for the completion of the survey,
 * and navigates the user accordingly.
 */

public class EDDSurveyController extends Controller {
    /**
     * 300000 ms is 5 minutes of polling before giving up.
     */
    private final int TIMEOUT_MS = 300000;
    private Timeline pollingTimeline;
    private long startTime;
    @FXML
    private ImageView qrContainer;
    @FXML
    private Label explanationLabel;
    @FXML
    private Label phoneLbl;

    public EDDSurveyController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc,kn);
    }

    /**
     * Initializes the Controller with a given URL and ResourceBundle
     * Calls the initialize method of the parent class and sets up the necessary components for the Controller
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        updateCCIV();

        returnBtn.setOnAction(event -> {
            stopPolling();
            setDestination("Landing");
        });

        String idid = FileHandler.getCurrentSession().getIdentityObj().getIdentityId();
        // The survey is tied to the customer through the identity id in the link.
        String surveyLink = "https://customer.portal.example/login?edd_survey=true&id=" + idid;

        Platform.runLater(() -> {
            phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber());
        });

        explanationLabel.setText("Before you proceed, we need some additional information about you. "
                + "Please scan the code below to fill out a short form, then call customer support at " + FileHandler.getSupportPhoneNumber());

        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // Encoded at 300 by 300 pixels to match the ImageView fit size set below.
            BitMatrix bitMatrix = qrCodeWriter.encode(surveyLink, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage bufferedImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
            Image fxImage = SwingFXUtils.toFXImage(bufferedImage, null);
            qrContainer.setImage(fxImage);

            // Set the dimensions of the ImageView
            qrContainer.setFitWidth(300);
            qrContainer.setFitHeight(300);
            qrContainer.setPreserveRatio(true);
            qrContainer.setSmooth(true);
        } catch (WriterException e) {
            // If encoding fails, the page shows no code but still polls for completion.
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "qr fucked", e);

        }
        // Start polling
        startPolling();
    }

    /**
     * This method starts the polling process for the EDD survey.
     * It checks if the EDD survey is complete and sets the destination accordingly.
     */
    private void startPolling() {

        // A synchronous first check, so a survey that is already done skips the timeline and goes
        // straight on.
        if (eddSurveyComplete()) {
            stopPolling();
            setDestination("BasicLimit");
            return;
        }

        startTime = System.currentTimeMillis();
        int POLLING_INTERVAL_MS = 5000;
        // Timeline handlers run on the FX thread, so each request runs there. The first poll comes
        // after 5 seconds, which allows about 60 polls before the timeout.
        pollingTimeline = new Timeline(new KeyFrame(Duration.millis(POLLING_INTERVAL_MS), event -> {
            // Elapsed time is checked before polling, so no request is sent once 5 minutes have
            // passed.
            if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
                stopPolling();
                returnToLanding();
                return;
            }
            if (eddSurveyComplete()) {
                stopPolling();
                setDestination("BasicLimit");
            }
        }));
        pollingTimeline.setCycleCount(Animation.INDEFINITE);
        // The timeline is not in executorServices, so endBackgroundServices does not stop it. Only
        // stopPolling does.
        pollingTimeline.play();
    }

    /**
     * This method stops the polling process by stopping the polling timeline.
     * It also sets the polling timeline to null to release the resources.
     */
    private void stopPolling() {
        if (pollingTimeline != null) {
            pollingTimeline.stop();
            // Nulling the reference makes repeated calls to stopPolling harmless.
            pollingTimeline = null;
        }
    }

    /**
     * This method is responsible for returning to the landing page.
     * It sets the destination to the landing page.
     */
    private void returnToLanding() {
        setDestination("Landing");
    }

    /**
     * This method checks if the EDD survey is complete.
     * It sends a request to the EDDCompleteRequest endpoint and verifies the response.
     */
    private boolean eddSurveyComplete() {

        EDDCompleteRequest req = new EDDCompleteRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId());
        ServerConnection temp = new ServerConnection();
        JsonObject res = temp.submitV8Request(req.compileRequest(), req.getEndpointString());

        // A missing key counts as not submitted.
        return res.containsKey("EDD Form Submitted") && res.getBoolean("EDD Form Submitted");

    }
}
