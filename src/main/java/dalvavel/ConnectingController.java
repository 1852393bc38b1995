package dalvavel;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.PasswordUtil;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

public class ConnectingController extends Controller {
    private int loadingDots = 3;
    private ScheduledExecutorService connectingPageFeed;
    private String loadingMessage = "Loading...";
    private String qr;
    private ScannerInterface scanner;

    @FXML
    private Label loadingMessageLabel;

    public ConnectingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    /**
     * Initializes the ConnectingController with the given parameters.
     * Starts a schedule to scan code and calibrate after 7 seconds, which then transitions to the landing page.
     * Also starts a schedule to update the loading dots message every second.
     * The schedules are added to the list of executor services.
     *
     * @param url The URL of the JavaFX controller.
     * @param resourceBundle The ResourceBundle of the JavaFX controller.
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url,resourceBundle);

        // The scanner starts at page load so that a code shown during the loading animation can be
        // read when the calibration task runs seven seconds later.
        scanner = ScannerFactory.getScanner();
        scanner.startScan();

        connectingPageFeed = Executors.newScheduledThreadPool(3);
        // Runs once. It reads whatever code the scanner holds after 7 seconds and then schedules
        // the move to the landing page.
        connectingPageFeed.schedule(scanCodeAndCalibrate, 7, TimeUnit.SECONDS);
        // First tick comes after 1 second, then one tick every second until the executor is shut
        // down.
        connectingPageFeed.scheduleAtFixedRate(doDots,1,1,TimeUnit.SECONDS);

        // Registering the pool lets endBackgroundServices stop the dots and also cancel any
        // pending calibration or landing task.
        executorServices.add(connectingPageFeed);
    }

    /**
     * A Runnable interface that sets the loading message label's text.
     * It attempts to set the text to the value stored in the `loadingMessage` instance variable.
     * If that fails, it logs a warning.
     */
    private Runnable setLoadingMessage = () -> {
        try {
            // Touches a JavaFX control, so this must only run on the FX application thread. doDots
            // always posts it through Platform.runLater.
            loadingMessageLabel.setText(loadingMessage);
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to Execute Reboot OS Command");
            e.printStackTrace();
        }
    };

    /**
     * A Runnable interface that updates the loading message based on the current state of the loading dots.
     * If the loading dots are 0, the loading message will be "Loading   ".
     * If the loading dots are 1, the loading message will be "Loading.  ".
     * If the loading dots are 2, the loading message will be "Loading.. ".
     * If the loading dots are 3, the loading message will be "Loading...".
     * After each execution, the loading dots increment by 1.
     * When the loading dots reach 4, they reset to 0.
     * If an exception occurs during the execution, the stack trace is printed and a warning is logged.
     */
    private Runnable doDots = () -> {
        // loadingDots starts at 3, so the first tick shows "Loading...". The shown text then
        // cycles 3, 0, 1, 2, 3 with a fixed width of ten characters.
        if (loadingDots == 0) loadingMessage = "Loading   ";
        if (loadingDots == 1) loadingMessage = "Loading.  ";
        if (loadingDots == 2) loadingMessage = "Loading.. ";
        if (loadingDots == 3) {
            loadingMessage = "Loading...";
            // Set to -1 so the increment below brings it to 0 for the next tick.
            loadingDots = -1;
        }
        loadingDots++;
        try {
            // doDots runs on a pool thread, so the label update is handed to the FX thread instead
            // of being done here.
            Platform.runLater(setLoadingMessage);
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to Execute Reboot OS Command");
            e.printStackTrace();
        }
    };

    /**
     * A Runnable interface that leaves the connecting page.
     * It closes the scanner and sets the destination based on the current session.
     * If the current session is in stealth mode, it sets the destination to "Landing".
     * Otherwise, it sets the destination to "TRLanding".
     */
    private Runnable goToLanding = () -> {
        // The scanner is closed before any destination is set, so no scan outlives the page.
        scanner.close();

        //STEALTH MODE UPDATE
        if(FileHandler.getCurrentSession().isStealthMode())
            setDestination("Landing");
        else
            setDestination("TRLanding");
    };

    /**
     * A Runnable interface that scans a QR code and calibrates the touch screen accordingly.
     * On non-portrait kiosks, if the scanned QR code is the manual calibration code, it launches the manual calibration tool.
     * Otherwise, it attempts to calibrate the USB touch screen automatically.
     * After either case, it schedules to go to the landing page after 5 seconds.
     */
    private final Runnable scanCodeAndCalibrate = () -> {
        // qr is null when nothing was scanned. The equality check below guards against that.
        qr = scanner.getScannedCode();

        // Portrait kiosks skip calibration entirely but still leave for the landing page 5 seconds
        // later.
        if (!FileHandler.kioskHasPortraitScreen()) {
            if (qr != null && qr.equals("user=" + FileHandler.getAdminUser() + "?pass=" + FileHandler.getAdminPass())) {
                // Handle manual calibration
                MultiLogger.log(MultiLoggerLevel.INFO, "Got to here! QR: " + qr);
                String password = PasswordUtil.getPassword();
                String[] commands1 = new String[]{"/bin/bash", "-c", "sudo -S export DISPLAY=:0"};
                String[] commands2 = new String[]{"/bin/bash", "-c", "sudo -S /etc/opt/elo-mt-usb/elova"};
                try {
                    writePassword(Runtime.getRuntime().exec(commands1), password);
                    Process p = Runtime.getRuntime().exec(commands2);
                    writePassword(p, password);
                    // Only the calibration tool is waited on, so the 5-second landing delay starts
                    // when the tool exits.
                    p.waitFor();
                } catch (Exception e) {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Manual calibration error !!" + e);
                }
            } else {
                // Handle automatic calibration
                try {
                    String password = PasswordUtil.getPassword();
                    String[] commands3 = new String[]{"/bin/bash", "-c", "/etc/opt/elo-mt-usb/loadEloMultiTouchUSB.sh"};
                    // Not waited on. The landing page is scheduled 5 seconds later whether or not
                    // the script has finished.
                    writePassword(Runtime.getRuntime().exec(commands3), password);
                } catch (IOException e) {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Auto calibration error !!" + e);
                }
            }
        }
        // On the automatic path the page is left about 12 seconds after initialize, that is 7 plus
        // 5.
        connectingPageFeed.schedule(goToLanding, 5, TimeUnit.SECONDS);
    };

    private static void writePassword(Process process, String password) {
        try {
            PasswordUtil.writeTo(process, password);
        } catch (IOException e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to pass input to process: " + e);
        }
    }
}
