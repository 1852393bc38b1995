/*
 * Runs a kiosk page that polls a hardware scanner once a second and routes each scanned code to
 * the next page. The scheduled scanBC task first handles special codes: a log-viewer pass taken
 * from the environment, and admin credential strings. Then, unless an error is flashing or the
 * page is locked, it validates each new code through TRQRScanLogic and branches on the returned
 * status. Valid and partial results go into the current session before navigation. Rejections log
 * an event, flash an error in the header through a single-thread executor, and return to the
 * landing page after a two-second lock. endBackgroundServices also closes the scanner.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.UUID;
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

import dordanor.TRAdminLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.ValidationResult;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

public class TRQRBCScanController extends Controller {

    @FXML
    private Label headerLabel, sgkLabel;
    @FXML
    private Button returnBtn;
    @FXML
    private ImageView qrImageView;

    /**
     * redemptionCode holds the code read on the current tick. lastAttemptedCode is the last code
     * sent for validation, so a code left sitting in the scanner is not revalidated every tick.
     * errMsg carries the text for the next header flash.
     */
    private String redemptionCode, lastAttemptedCode, errMsg;

    /**
     * Put back into headerLabel at the end of each flashed error message.
     */
    private String headerText = "Scan Your Redemption Code";

    private TRAdminLogic trAdminLogic;
    private TRQRScanLogic trqrScanLogic;
    private WebcamUtil webcamUtil;

    /**
     * flFeed runs the header flash task; monitorBC runs the one-second scan poll.
     */
    private ScheduledExecutorService flFeed, monitorBC; // flFeed = flashing feed
    /**
     * flashing suppresses validation while an error is on screen. locked is set by returnToLanding
     * and cleared only in initialize, so once set the poll stops validating for the rest of this
     * page's life.
     */
    private boolean flashing = false, locked = false;
    private ScannerInterface scanner;

    public TRQRBCScanController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    /**
     * Compares the user and pass fields, which default to empty strings when missing, against the
     * stored admin credentials. On a match it tags the session with a fresh photo ID and takes and
     * uploads a photo on a separate thread so the poll is not held up. It then logs the scan, sets
     * the web view's next route, stops background services and navigates. A mismatch only logs a
     * warning, and the page keeps polling.
     */
    private void authenticateAdmin(JsonObject adminCredentials){
        String user = adminCredentials.getString("user", "");
        String pass = adminCredentials.getString("pass", "");
        if(user.equals(FileHandler.getAdminUser()) && pass.equals(FileHandler.getAdminPass())){
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Processing Admin Auth...");
            // Photo being taken
            String photoId = UUID.randomUUID().toString();
            FileHandler.getCurrentSession().setPhotoID(photoId);
            new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();
            trqrScanLogic.logEvent("Admin QR Code Scanned", "", "SCANNED", "Success");

            JavaConnector.jc.nextUrl = "/tr/enter-pin";
            endBackgroundServices();
            setDestination("WebViewTest");
        }else{
            MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid Admin Credentials");
        }
    }

    // MANAGES AND ROUTES SCANNED CODES
    private Runnable scanBC = () -> {
        // Reset on every tick so a code from an earlier tick is not reprocessed. If the scanner
        // throws, the code stays null, which skips both the special-code checks and validation.
        redemptionCode = null;
        try {
            redemptionCode = scanner.getScannedCode();
         } catch (Exception e) {}
        if(redemptionCode != null){
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Detected a QR code... : "+ redemptionCode);
            // If EVENTLOGSPASS is unset, getenv returns null and equals is false, so no scanned
            // code opens the log page.
            if(redemptionCode.equals(System.getenv("EVENTLOGSPASS"))){
                redemptionCode = null;
                viewLog();
                scanner.clearCache();
            }else if(redemptionCode.contains("?")){
                // Admin credentials arrive as a query-style string containing '?', 'user' and
                // 'pass'. Any other code containing '?' falls through to normal validation
                // unchanged.
                if(redemptionCode.contains("user") && redemptionCode.contains("pass")){
                    JsonObject entry = FileHandler.parseCustomFormat(redemptionCode);
                    redemptionCode = null;
                    // Clearing the code and the scanner cache keeps the credential string from
                    // being validated below as a redemption code, or read again on the next tick.
                    scanner.clearCache();
                    authenticateAdmin(entry);
                }
            }
        }

        // Validation waits while an error message is flashing, and stops entirely once a rejection
        // has locked the page.
        if(!flashing && !locked){
            try{
                if(lastAttemptedCode == null) { lastAttemptedCode = ""; }
                // Only a code different from the last attempted one is validated. For example, a
                // code left in the scanner comes back every second but is validated once. A null
                // code lands in the else branch and is only logged.
                if(redemptionCode != null && !lastAttemptedCode.equals(redemptionCode)){
                    MultiLogger.log(MultiLoggerLevel.DEBUG, "Scanning new code...");
                    lastAttemptedCode = redemptionCode;
                    // An empty string still becomes lastAttemptedCode but is never sent for
                    // validation.
                    if(redemptionCode != null && !redemptionCode.equals("")){ // If we have a string...
                        // The result carries a status and a dollar value; every branch below
                        // except INVALID reports that value.
                        ValidationResult validationResult = trqrScanLogic.validateRedemptionCode2(redemptionCode);
                        switch (validationResult.getStatus()){
                            case VALID:
                                // The result is stored on the session before processValidTicket
                                // navigates away.
                                FileHandler.getCurrentSession().setValidationResult(validationResult);
                                processValidTicket(validationResult.getValue());
                                break;
                            case PARTIAL:
                                FileHandler.getCurrentSession().setValidationResult(validationResult);
                                processPartialTicket(validationResult.getValue());
                                break;
                            case LOW_INVENTORY:
                                // The still-owed value is shown in the message; for example, a
                                // value of 20 reads "Cash Low. Still Owed $20". Like every
                                // rejection, it then locks the page and returns to landing.
                                trqrScanLogic.logEvent(redemptionCode,"$" + validationResult.getValue(),"REJECTED","Bills Low");
                                showMessage("Cash Low. Still Owed $" + validationResult.getValue());
                                returnToLanding();
                                break;
                            case BAD_FORMAT:
                                trqrScanLogic.logEvent(redemptionCode,"$" + validationResult.getValue(),"REJECTED","Bad Format");
                                showMessage("Invalid Code");
                                returnToLanding();
                                break;
                            case ALREADY_REDEEMED:
                                trqrScanLogic.logEvent(redemptionCode,"$" + validationResult.getValue(),"REJECTED","Already Paid");
                                showMessage("Already Redeemed");
                                returnToLanding();
                                break;
                            case NOT_PAIRED:
                                trqrScanLogic.logEvent(redemptionCode,"$" + validationResult.getValue(),"REJECTED","Not Paired");
                                showMessage("Game Not Paired");
                                returnToLanding();
                                break;
                            case INVALID:
                                // INVALID logs "Unknown" in place of a dollar value.
                                trqrScanLogic.logEvent(redemptionCode,"Unknown","REJECTED","Bad Code");
                                showMessage("Invalid Code");
                                returnToLanding();
                                break;
                        }

                    }else{
                        // Empty code: clear it just in case
                        redemptionCode = null;
                    }
                }else{
                    MultiLogger.log(MultiLoggerLevel.DEBUG, "Code not suitable for scanning: <" + redemptionCode + ">");
                }
            }catch(Exception ex){
                // Exceptions are logged and swallowed, because an exception escaping a
                // scheduleAtFixedRate task cancels all of its later runs.
                MultiLogger.logException(MultiLoggerLevel.SEVERE, "Critical scan error", ex);
            }
        }
    };

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle){
        super.initialize(url, resourceBundle);

        // The scanner is started before the poll is scheduled, because scanBC's first run has zero
        // delay.
        scanner = ScannerFactory.getScanner();
        scanner.startScan();

        if(FileHandler.isStrongDebrand()){
            sgkLabel.setVisible(false);
        }

        // Initialize the return button
        returnBtn.setOnAction(actionEvent -> setDestination(FileHandler.getCurrentSession().getMainPage()));
        returnBtn.setFocusTraversable(false);
        setHomepage("TRLanding");

        // Handling inactivity
        startInactivityMonitor(3);

        // Flags and codes are reset so each entry to the page starts unlocked. A null
        // lastAttemptedCode is turned into an empty string on the first poll.
        flashing = false;
        locked = false;

        redemptionCode = null;
        lastAttemptedCode = null;
        trAdminLogic = new TRAdminLogic(serverConnection);
        trqrScanLogic = new TRQRScanLogic(serverConnection);

        webcamUtil = new WebcamUtil();

        flFeed = Executors.newSingleThreadScheduledExecutor(); // Used for flashing failure message
        monitorBC = Executors.newScheduledThreadPool(2);
        executorServices.add(flFeed);
        executorServices.add(monitorBC);

        // Polls every second, starting immediately. Fixed-rate runs of one task never overlap, so
        // the two-second sleep in returnToLanding delays the following ticks.
        monitorBC.scheduleAtFixedRate(scanBC, 0L, 1, TimeUnit.SECONDS);
        // Add keyboard listener when the scene is ready
        returnBtn.sceneProperty().addListener((observable, oldScene, newScene) -> {
            // The button has no scene yet while initialize runs, so the key handler is attached
            // once a scene is set.
            if (newScene != null) {
                setupKeyboardListener(newScene);
            }
        });

        String machineType = System.getenv("MACHINE_TYPE");
        // When MACHINE_TYPE is "3", the QR image is mirrored horizontally.
        if (machineType != null && machineType.equals("3")) {
            qrImageView.setScaleX(-1);
        }

        // Takes and uploads a photo on page entry, on its own thread so initialize returns without
        // waiting.
        new Thread(() -> webcamUtil.takeAndUploadPhoto(false)).start();

    }

    /**
     * Ctrl+A opens the TRAdmin page and Ctrl+U calls disableDenomLock. Matched events are consumed
     * so they travel no further.
     */
    private void setupKeyboardListener(Scene scene) {
        // Define key combinations
        KeyCombination ctrlA = new KeyCodeCombination(KeyCode.A, KeyCombination.CONTROL_DOWN);
        KeyCombination ctrlU = new KeyCodeCombination(KeyCode.U, KeyCombination.CONTROL_DOWN);

        // Add event handler to the scene
        scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (ctrlA.match(event)) {
                event.consume();
                setDestination("TRAdmin");
            } else if (ctrlU.match(event)) {
                event.consume();
                TMS.getInstance().disableDenomLock();
            }
        });
    }
    /**
     * Sets locked before sleeping, so polls during or after the pause do not validate again. The
     * two-second sleep runs on the scan poll thread and leaves the flashed message on screen. If
     * interrupted, it returns without navigating and the page stays locked.
     */
    private void returnToLanding(){
        redemptionCode = null;
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing Kickback...");
        locked = true;
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Bad submission lock interrupted...", e);
            return;
        }
        setDestination("TRLanding");
    }

    /**
     * Adds the code and its dollar value to the session, finishes the code through TMS, then
     * chooses the next page. Codes starting with 'Z' go to PTBatching. Otherwise the bill-size
     * choice is offered when the session enables it and either the value is at least 50 and some
     * $50 cassette is stocked, or the value is at least 100 and a $100 or $50 cassette is stocked.
     * For example, 120 with only $100 bills stocked offers the choice, while 70 with only $100
     * bills goes to TRDispenser.
     */
    private void processValidTicket(int usdValue){
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing valid redemption submission...");

        FileHandler.getCurrentSession().addRedemptionCode(redemptionCode);
        FileHandler.getCurrentSession().addRedemptionAmount(usdValue);
        
        // Finish code now that it's in the session
        TMS.getInstance().finishCode(redemptionCode);

        // scanBC validates only nonempty codes, so charAt(0) always has a character to read.
        if (redemptionCode.charAt(0) == 'Z') {
            setDestination("PTBatching");
        } else if ((FileHandler.getCurrentSession().billSizeChoiceEnabled && usdValue >= 50 && fiftiesExist()) // offer a choice if $50 amount valid and $50 bills exist
                || (FileHandler.getCurrentSession().billSizeChoiceEnabled && usdValue >= 100 && (hundosExist() || fiftiesExist()))){ // offer a choice if $100 amount valid and $100 or $50 bills exist
            setDestination("BillSizeChoice");
        } else {
            setDestination("TRDispenser");
        }
    }

    /**
     * Unlike processValidTicket, this adds nothing to the session. It finishes every code the
     * session already lists, then goes to the dispenser.
     */
    private void processPartialTicket(int value){
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing partial ticket...");
        MultiLogger.log(MultiLoggerLevel.DEBUG, "PARTIAL CODES: " + FileHandler.getCurrentSession().getRedemptionCodes());
        for (String code : FileHandler.getCurrentSession().getRedemptionCodes()) {
            TMS.getInstance().finishCode(code);
        }
        setDestination("TRDispenser");
    }

    /**
     * Checks cassettes 1 through getNumberOfCassettes for a $50 denomination with a count above
     * zero, records the answer on the session and returns it. With no cassettes, the answer is
     * false.
     */
    private boolean fiftiesExist(){
        boolean flag = false;
        TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
        for(int i = 1; i <= inv.getNumberOfCassettes(); i++){
            if(inv.getDenomOfCassette(i) == 50 && inv.getQuantityInCassette(i) > 0){
                flag = true;
            }
        }
        FileHandler.getCurrentSession().fiftiesExist = flag;
        return flag;
    }

    /**
     * Same check as fiftiesExist, but for $100 cassettes and the session's hundosExist flag.
     */
    private boolean hundosExist(){
        boolean flag = false;
        TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
        for(int i = 1; i <= inv.getNumberOfCassettes(); i++){
            if(inv.getDenomOfCassette(i) == 100 && inv.getQuantityInCassette(i) > 0){
                flag = true;
            }
        }
        FileHandler.getCurrentSession().hundosExist = flag;
        return flag;
    }

    /**
     * Pings a server on localhost port 8000 and opens TRLog only if the ping succeeds. A false or
     * throwing ping is only logged.
     */
    private void viewLog(){
        boolean ping = false;

        try{
            ServerConnection temp = new ServerConnection("localhost", 8000);
            ping = temp.ping();
        } catch(Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to ping server for logs", ex);
        }

        if(ping){
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Viewing log...");
            setDestination("TRLog");
        }else{
            MultiLogger.log(MultiLoggerLevel.DEBUG, "/n/n/nFAILED TO VIEW LOGS/n/n/n");
        }

    }

    /**
     * Ignored while a flash is running, so errMsg is not replaced mid-flash. Otherwise the flash
     * starts right away on flFeed.
     */
    private void showMessage(String s){
        if(!flashing){
            errMsg = s;
            flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs on flFeed's single thread. It shows errMsg, holds it three seconds, then restores
     * headerText; label changes go through Platform.runLater because this is not the FX thread. If
     * interrupted, it returns with flashing still true, which blocks later messages and
     * validation.
     */
    private Runnable flashInvalidHeader = () -> {
        flashing = true;
        Platform.runLater(() -> headerLabel.setText(errMsg));
        try { Thread.sleep(3000); }
        catch (InterruptedException e) { MultiLogger.logException(MultiLoggerLevel.WARNING, "Header message update interrupted", e); return; }
        Platform.runLater(() -> headerLabel.setText(headerText));
        flashing = false;
    };

    @Override
    public void endBackgroundServices(){
        MultiLogger.log(MultiLoggerLevel.DEBUG, "ENDING BACKGROUND SERVICES FOR TRQRBCSCANctrl");
        super.endBackgroundServices();
        scanner.close();
    }
}
