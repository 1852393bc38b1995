/*
 * Runs the kiosk's landing screen: it starts a new session, shows the app version and the last
 * five characters of the machine id, schedules a one-off update check, and sends the start button
 * to the scan page only when a ping to the local server succeeds. One scheduled pool, registered
 * in the inherited executorServices list, runs both the update check and the timer that hides the
 * hidden-corner image. When newAlg is false, toggleWebOps is called once in initialize and once in
 * endBackgroundServices, so the two calls pair up. Ctrl+A and Ctrl+U shortcuts are attached once
 * the scene exists.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import javax.json.JsonObject;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.HardwareConnection;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.UpdateService;
import utilities.WindowProperties;

public class TRLandingController extends Controller {
    @FXML
    private Button redemptionStartBtn;

    @FXML
    private Button monkeyCorner;

    @FXML
    private Label sgkLabel;

    @FXML
    private Label versionLbl;

    @FXML
    private Label idLabel;

    /**
     * Counts hidden-corner clicks, going back to zero after the third click.
     */
    private int monkeyClicked = 0;

    @FXML
    private ImageView imageView;

    private ScheduledExecutorService landingPageFeed;

    private ElementLogic elementLogic;

    private int refreshPollRate;

    /**
     * Selects whether web ops are toggled on entry and exit; when true, neither call to
     * toggleWebOps is made.
     */
    private boolean newAlg = false;

    private boolean logDisabled = false;

    public TRLandingController(String pageID, WindowProperties wp, ServerConnection sc, ServerConnection asc, KioskNode kn, int refreshPollRate, int cameraPollRate,
                               boolean newAlg, boolean logDisabled) {
        // The base controller is always given a connection to localhost port 8000, whatever sc and
        // asc hold.
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        this.elementLogic = new ElementLogic();
        this.refreshPollRate = refreshPollRate;
        this.newAlg = newAlg;
        this.logDisabled = logDisabled;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        // Hide the branding label when the kiosk is debranded
        if (FileHandler.isStrongDebrand()) {
            sgkLabel.setVisible(false);
        }

        // This toggle is undone by the matching call in endBackgroundServices, which also checks
        // newAlg being false.
        if (!newAlg) HardwareConnection.CameraConnection.toggleWebOps();
        else MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid camera argument configuration");

        // Properties of the start button.
        redemptionStartBtn = (Button) elementLogic.addShadow(redemptionStartBtn);
        redemptionStartBtn.setOnAction(event -> processAcceptance());
        redemptionStartBtn.setFocusTraversable(false);

        // Start a new session.
        FileHandler.startNewSession();

        // The pool has three threads, so the update check and several image-hide timers can run
        // without waiting on each other.
        landingPageFeed = Executors.newScheduledThreadPool(3);
        executorServices.add(landingPageFeed);

        //Set version info
        Platform.runLater(() -> versionLbl.setText("v" + FileHandler.getAppVersion()));

        // The update check runs only once, one second after the page opens, not on a repeating
        // schedule.
        landingPageFeed.schedule(checkForUpdate, 1, TimeUnit.SECONDS);

        imageView.setVisible(false);
        imageView.setFocusTraversable(false);
        monkeyCorner.setFocusTraversable(false);

        // Click logic for the monkeyCorner Button: every third click shows the image for two seconds.
        monkeyCorner.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Monkey Click!");
            monkeyClicked++;

            if (monkeyClicked == 3) {
                // The reset happens inside the runLater, so clicks handled before it runs still
                // see a count of at least three and do not match the equality test again.
                Platform.runLater(() -> {
                    imageView.setVisible(true);
                    monkeyClicked = 0;
                });

                // The hide runs on a pool thread rather than the JavaFX thread; after a third
                // click it fires two seconds later.
                landingPageFeed.schedule(() -> imageView.setVisible(false), 2, TimeUnit.SECONDS);
            }
        });

        // Show the last five characters of the machine id on the landing page
        String mid = FileHandler.getCurrentSession().getMachineId();
        // Needs an id of at least five characters, since a shorter one makes substring throw; for
        // example, "ABCDEFGH" shows as "DEFGH".
        Platform.runLater(() -> idLabel.setText(mid.substring(mid.length() - 5)));

        // Add a listener to set up keyboard shortcuts after the scene is available
        monkeyCorner.sceneProperty().addListener((observable, oldScene, newScene) -> {
            // The listener also fires when the button is later moved to another scene, and each
            // non-null scene gets its own handler.
            if (newScene != null) {
                setupKeyboardListener(newScene);
            }
        });
    }

    private void setupKeyboardListener(Scene scene) {
        // Define Ctrl+A and Ctrl+U combinations
        KeyCombination ctrlA = new KeyCodeCombination(KeyCode.A, KeyCombination.CONTROL_DOWN);
        KeyCombination ctrlU = new KeyCodeCombination(KeyCode.U, KeyCombination.CONTROL_DOWN);

        // Add a KEY_PRESSED event handler to the scene
        scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (ctrlA.match(event)) {
                // Consuming the event stops later handlers from also acting on the shortcut.
                event.consume();
                // Background services are ended before leaving, so the web ops toggle is undone on
                // the way to the admin page.
                endBackgroundServices();
                setDestination("TRAdmin");
            } else if(ctrlU.match(event)) {
                event.consume();
                TMS.getInstance().disableDenomLock();
            }
        });
    }

    private void authenticateAdmin(JsonObject adminCredentials) {
        String user = adminCredentials.getString("user");
        String pass = adminCredentials.getString("pass");
        if (user.equals(FileHandler.getAdminUser()) && pass.equals(FileHandler.getAdminPass())) {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Processing Admin Auth...");
            // The next web URL is set before the destination changes, so the web view page opens
            // on the PIN entry route.
            JavaConnector.jc.nextUrl = "/tr/enter-pin";
            setDestination("WebViewTest");
        } else {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid Admin Credentials");
        }
    }

    private void processAcceptance() {

        boolean ping = false;

        try {
            // A new connection is built on each press, and its pingOld result decides whether to
            // proceed.
            ServerConnection temp = new ServerConnection("localhost", 8000);
            ping = temp.pingOld();
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to ping server for acceptance", ex);
        }

        // If the ping returns false or throws, nothing happens and the kiosk stays on this page.
        if (ping) {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Processing acceptance...");
            setDestination("TRQRBCScan");
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Destination set from acceptance: " + destination);
        }

    }

    @Override
    public void endBackgroundServices() {
        super.endBackgroundServices();

        if (newAlg && !logDisabled) {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Disabling logger from TRLanding...");
        } else if (!newAlg) {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Disabling Web Ops from TRLanding...");
            HardwareConnection.CameraConnection.toggleWebOps();
        } else {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "No specific tasks to end from TRLanding...");
        }

    }

    private final Runnable checkForUpdate = () -> {
        MultiLogger.log(MultiLoggerLevel.INFO, "In Landing page, checking for update...");

        try {
            // Any exception from the update check is logged and dropped, so the page stays where
            // it is.
            if (UpdateService.updateAvailableAutomatic()) {
                setDestination("Updating");
            }
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, "Error checking for update");
        }
    };
}
