/*
 * Runs the kiosk landing screen: it shows four crypto purchase options with live prices, polls a
 * code scanner once a second for redemption codes, and sends the user to the next screen based on
 * how each code validates. Scheduled executors do the background work and are registered in
 * executorServices, so endBackgroundServices can stop them before setDestination changes screens.
 * The scan task, the error-flash task and the button handlers share the fields redemptionCode,
 * lastAttemptedCode, flashing and locked. A listener on the bill acceptor reports cashbox
 * removals. initialize must run first, because it creates the scanner, the logic objects and the
 * price labels that the tasks use.
 */
package dalvavel;

import com.qualelia.ebds.api.Acceptor;
import com.qualelia.ebds.api.event.AcceptorEventListener;
import com.qualelia.ebds.api.event.CashBoxRemovedEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextFlow;

import javax.json.JsonObject;

import dordanor.LandingLogic;
import dordanor.TRAdminLogic;
import dordanor.TRPairingLogic;
import dordanor.TRQRScanLogic;

import main.Main;

import utilities.APIClient;
import utilities.AcceptorFactory;
import utilities.FileHandler;
import utilities.HardwareConnection;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.UpdateService;
import utilities.ValidationResult;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

/**
 * Controller for the landing page. Its Runnable fields are handed to executors in initialize, and
 * screen changes go through endBackgroundServices followed by setDestination.
 */
public class LandingController extends Controller {

    /*
        BUTTONS
     */
    private Button bitcoinSelect;
    private Button litecoinSelect;
    private Button dogecoinSelect;
    private Button moneroSelect;
    /*
        LABELS
     */
    @FXML
    private Label ticketLabel;
    @FXML
    private Label versionLbl;
    @FXML
    private Label idLabel;
    
    @FXML
    private Label scanHereLabel;
    
    /*
        METAGROUPS
     */
    @FXML
    private GridPane RootGrid;

    @FXML
    private FlowPane cryptoOptionsContainer;

    @FXML
    private Button caliBtn;
    
    @FXML
    private Button monkeyCorner;
    
    @FXML
    private ImageView imageView;
    
    /**
     * Counts clicks on monkeyCorner; when it reaches 3 the image is shown and the count goes back
     * to 0.
     */
    private int monkeyClicked = 0; 

    /*
        PHONE LABEL
     */
    @FXML
    private Label phoneLbl;

    /*
        LOGO
     */
    @FXML
    private ImageView logoThumbnail;

    /*
    PRICE TEXTFLOWS
     */
    private TextFlow bitcoinPriceTF;
    private TextFlow litecoinPriceTF;
    private TextFlow dogecoinPriceTF;
    private TextFlow moneroPriceTF;

    /**
     * Each pair comes from children 0 and 1 of a price TextFlow. The "a" label holds the prefix,
     * such as "1 BTC = " or "Currently Unavailable", and the "b" label holds the formatted dollar
     * price.
     */
    private Label btcTFa;
    private Label btcTFb;
    private Label ltcTFa;
    private Label ltcTFb;
    private Label dcTFa;
    private Label dcTFb;
    private Label xmrTFa;
    private Label xmrTFb;

    private TRAdminLogic trAdminLogic;
    private LandingLogic landingLogic;
    private WebcamUtil webcamUtil;
    private TRPairingLogic trPairingLogic;
    /**
     * Two-thread pool that runs the price refresh and the scanner poll side by side; it also
     * schedules hiding the corner image.
     */
    private ScheduledExecutorService landingPageFeed;
    /**
     * Seconds between price refreshes; also passed to LandingLogic.
     */
    private int refreshPollRate;

    /**
     * True while an error message is on screen; scanBC does not validate codes while it is set.
     */
    private boolean flashing = false;
    /**
     * Checked together with flashing in scanBC; it is cleared in initialize and at the end of a
     * flash.
     */
    private boolean locked = false;

    private TRQRScanLogic trqrScanLogic;
    /**
     * Single-thread executor, so error flashes run one at a time.
     */
    private ScheduledExecutorService flFeed;
    /**
     * Code read by the current scan tick; null means there is nothing to process.
     * processValidTicket reads it after validation.
     */
    private String redemptionCode;
    /**
     * Last code sent for validation, kept so that a code left under the scanner is validated only
     * once; it is reset only in initialize.
     */
    private String lastAttemptedCode;
    /**
     * Text that flashInvalidHeader displays; set just before the flash is scheduled.
     */
    private String errMsg = "ERROR";
    /**
     * Dollar prices from the kiosk session. They are 0 until the first response and -1 when the
     * response lacks that currency.
     */
    private double btcPrice;
    private double ltcPrice;
    private double dcPrice;
    private double xmrPrice;
    private boolean newAlg;

    /**
     * Text restored on the ticket label after an error flash.
     */
    private String ticketText = "";

    private Acceptor acceptor = null;
    /**
     * Epoch seconds of the last cashbox removal event; starting at 0 means the first removal is
     * always reported.
     */
    private int previousCashboxRemovalTime = 0;
    /**
     * Logs every acceptor event and reports a cashbox removal only when more than 60 seconds have
     * passed since the previous removal event. The timestamp is updated on every removal, reported
     * or not. Example: removals at 1000, 1030 and 1100 seconds report at 1000 (1000−0>60), skip
     * 1030 (gap 30), and report at 1100 (gap 70).
     */
    private AcceptorEventListener eventListener = acceptorEvent -> {
        int currTime = (int)(System.currentTimeMillis() / 1000L);

        MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor Event: " + acceptorEvent.getDescription());

        if (acceptorEvent instanceof CashBoxRemovedEvent) {
            if (currTime - previousCashboxRemovalTime > 60) {
                landingLogic.reportCashboxRemoval();
            }
            previousCashboxRemovalTime = currTime;
        }
    };
    private ScheduledExecutorService cashboxFeed;

    /**
     * A select button sets its flag to false when pressed; updateCryptoPrices sets it back to true
     * whenever it shows a price for that currency.
     */
    private boolean btcNotYetPressed = true;
    private boolean ltcNotYetPressed = true;
    private boolean dcNotYetPressed = true;
    private boolean xmrNotYetPressed = true;

    private ScannerInterface scanner;

    /**
     * Posted to the FX thread by the price refresh. BTC and LTC test the price cast to int, so a
     * price below 1 shows as unavailable. DOGE and XMR test the raw double, and DOGE uses five
     * decimals so small prices stay readable; when either is 0 its labels keep their previous
     * text. Example: btcPrice 43210.5 gives "$43,210.50".
     */
    private Runnable updateCryptoPrices = () -> {

        if ((int) btcPrice != 0) {
            try {
                btcTFa.setText("1 BTC = ");
                btcTFb.setText(String.format("$%,.2f", btcPrice));
                btcNotYetPressed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                btcTFa.setText("Currently Unavailable");
                btcTFb.setText("");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if ((int) ltcPrice != 0) {
            try {
                ltcTFa.setText("1 LTC = ");
                ltcTFb.setText(String.format("$%,.2f", ltcPrice));
                ltcNotYetPressed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                ltcTFa.setText("Currently Unavailable");
                ltcTFb.setText("");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Uses no int cast: a price such as 0.08123 would become 0 under a cast and never display.
        if (dcPrice != 0) {
            try {
                dcTFa.setText("1 DOGE = ");
                dcTFb.setText(String.format("$%,.5f", dcPrice));
                dcNotYetPressed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (xmrPrice != 0) {
            try {
                xmrTFa.setText("1 XMR = ");
                xmrTFb.setText(String.format("$%,.2f", xmrPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs curl against the local ping endpoint on port 8080 and reads its whole output. Returns
     * true only when that text contains "Success"; no output or an IOException gives false.
     */
    private Boolean pingSpringBoot(){
        String result = null;
        // process exec
        try (InputStream inputStream = Runtime.getRuntime().exec(new String[]{"curl", "localhost:8080/api/trus/ping"}).getInputStream();
             Scanner s = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // stream as one token.
            result = s.hasNext() ? s.next() : null;

        } catch (IOException e) {
            e.printStackTrace();
        }

        MultiLogger.log(MultiLoggerLevel.DEBUG, "PING SPRINGBOOT : " + result);

        if (result == null) return false;

        if (result.contains("Success")){
            return true;
        } else {
            return false;
        }

    };

    /**
     * Runs on flFeed and shows errMsg for three seconds, then restores ticketText. The sleep
     * happens on the worker thread, so the UI stays responsive, and the label changes are posted
     * with runLater. If interrupted, it returns without restoring the label or clearing the flags.
     */
    private Runnable flashInvalidHeader = () -> {
        // Set before anything else so that codes read during the flash are not validated.
        flashing = true;
        Platform.runLater(() -> ticketLabel.setText(errMsg));

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Ticket message update interrupted", e);
            return;
        }

        // Display normal message
        Platform.runLater(() -> ticketLabel.setText(ticketText));

        flashing = false;
        locked = false;
    };

    /**
     * Compares the credentials parsed from an admin QR code with FileHandler's stored admin user
     * and password; a missing key defaults to "". On a match it releases the acceptor, starts a
     * photo tagged with a new UUID recorded in the session, logs the scan, sets the next web view
     * URL and moves to WebViewTest. A mismatch only logs a warning and stays on this screen.
     */
    private void authenticateAdmin(JsonObject adminCredentials) {
        // Validate username/password
        String user = adminCredentials.getString("user", "");
        String pass = adminCredentials.getString("pass", "");
        if (user.equals(FileHandler.getAdminUser()) && pass.equals(FileHandler.getAdminPass())) {
            // The listener is removed before close so this controller stops receiving acceptor
            // events once it leaves.
            if (acceptor != null) {
                acceptor.removeAcceptorEventListener(eventListener);
                acceptor.close();
            }
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Processing Admin Auth...");

            // take a photo
            String photoId = UUID.randomUUID().toString();
            FileHandler.getCurrentSession().setPhotoID(photoId);
            // The photo is taken on its own thread so the screen change is not delayed.
            new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();

            // Log admin authentication
            trqrScanLogic.logEvent("Admin QR Code Scanned", "", "SCANNED", "Success");

            // Let's go!
            JavaConnector.jc.nextUrl = "/tr/enter-pin";
            endBackgroundServices();
            setDestination("WebViewTest");
        } else {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid Admin Credentials");
            // Invalid credentials
        }
    }

    /**
     * Runs once a second on landingPageFeed. A scanner exception is swallowed and leaves the code
     * null. Codes containing "?", "user" and "pass" are treated as admin credentials and handed to
     * authenticateAdmin. Any other new code is validated, and the status decides between
     * continuing to dispensing and flashing an error with a fresh session.
     */
    private Runnable scanBC = () -> {
        redemptionCode = null;
        try {
            redemptionCode = scanner.getScannedCode();
        } catch (Exception e) {
        }

        // Check if it's admin creds; if so, process it
        if (redemptionCode != null) {
            // Substring test only; a redemption code that happened to contain all three would also
            // take this path.
            if (redemptionCode.contains("?") && redemptionCode.contains("user") && redemptionCode.contains("pass")) {
                // Admin codes carry credentials, so their content is not logged
                MultiLogger.log(MultiLoggerLevel.DEBUG, "Detected an admin QR code...");
                JsonObject entry = FileHandler.parseCustomFormat(redemptionCode);
                // Cleared so the ticket handling below skips this code.
                redemptionCode = null;

                authenticateAdmin(entry);
                scanner.clearCache();
            } else {
                MultiLogger.log(MultiLoggerLevel.DEBUG, "Detected a QR code... : " + redemptionCode);
            }
        }

        // Then, if it's not an admin's QR
        // If we have detected a QR code...
        // AND we have not already scanned this code...
        // THEN Process the new code...

        if (!flashing && !locked) {
            if (redemptionCode != null) {
                try {
                    MultiLogger.log(MultiLoggerLevel.DEBUG, "Checking if ticket...");

                    // lastAttemptedCode is null after initialize; turning it into "" lets the
                    // equals test below work.
                    if (lastAttemptedCode == null) {
                        lastAttemptedCode = "";
                    }
                    // Repeats are skipped. Example: "ABC" read at second 0 is validated; "ABC"
                    // read again at second 1 is only logged as not suitable.
                    if (redemptionCode != null && !lastAttemptedCode.equals(redemptionCode)) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG, "Scanning new code...");

                        // Recorded before validation, so a rejected code is not retried until a
                        // different code is scanned or the page is reloaded.
                        lastAttemptedCode = redemptionCode;
                        if (redemptionCode != null && !redemptionCode.equals("")) {

                            // TAKE PHOTO/////////////////////////////
                            Thread photographer = new Thread(() -> webcamUtil.takeAndUploadPhoto(false));
                            photographer.start();

                            // The result is stored on the current session before branching on its
                            // status.
                            ValidationResult validationResult = trqrScanLogic.validateRedemptionCode2(redemptionCode);
                            FileHandler.getCurrentSession().setValidationResult(validationResult);

                            // VALID and PARTIAL both continue with the code's dollar value. Each
                            // rejection logs an event with its reason, flashes a message and
                            // starts a new session through processBadSubmit; any other status does
                            // nothing.
                            switch (validationResult.getStatus()) {
                                case VALID:
                                    processValidTicket(validationResult.getValue());
                                    break;
                                case PARTIAL:
                                    processValidTicket(validationResult.getValue());
                                    break;
                                case LOW_INVENTORY:
                                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Code Scanned: Low Inventory");
                                    trqrScanLogic.logEvent(redemptionCode, "$" + validationResult.getValue(), "REJECTED", "Bills Low");
                                    // Skips scheduling a second flash while one is already
                                    // showing.
                                    if (!flashing) {
                                        errMsg = "Inventory Low";
                                        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
                                    }
                                    redemptionCode = null;
                                    processBadSubmit();
                                    break;
                                case BAD_FORMAT:
                                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Code Scanned: Invalid Format");
                                    trqrScanLogic.logEvent(redemptionCode, "Unknown", "REJECTED", "Bad Format");

                                    if (!flashing) {
                                        errMsg = "Invalid Code";
                                        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
                                    }
                                    redemptionCode = null;
                                    processBadSubmit();
                                    break;
                                case ALREADY_REDEEMED:
                                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Code Scanned: Already Redeemed");
                                    trqrScanLogic.logEvent(redemptionCode, "$" + validationResult.getValue(), "REJECTED", "Already Paid");
                                    if (!flashing) {
                                        errMsg = "Already Redeemed";
                                        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
                                    }
                                    redemptionCode = null;
                                    processBadSubmit();
                                    break;
                                case INVALID:
                                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Code Scanned: Invalid Code");
                                    trqrScanLogic.logEvent(redemptionCode, "Unknown", "REJECTED", "Bad Code");
                                    if (!flashing) {
                                        errMsg = "Invalid Code";
                                        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
                                    }
                                    redemptionCode = null;
                                    processBadSubmit();
                                    break;
                                case NOT_PAIRED:
                                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Code Scanned: Game Not Paired");
                                    trqrScanLogic.logEvent(redemptionCode, "Unknown", "REJECTED", "Game Not Paired");
                                    if (!flashing) {
                                        errMsg = "Game Not Paired";
                                        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
                                    }
                                    redemptionCode = null;
                                    processBadSubmit();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            redemptionCode = null;
                        }
                    } else {
                        MultiLogger.log(MultiLoggerLevel.DEBUG, "Code not suitable for scanning: <" + redemptionCode + ">");
                    }
                } catch (Exception ex) {
                    MultiLogger.logException(MultiLoggerLevel.SEVERE, "Critical scan error", ex);
                }
                scanner.clearCache();
            }
        }
    };

    /**
     * Scheduled once, one minute after initialize, which gives initCashboxListener time to create
     * the acceptor. It does nothing when no acceptor exists; otherwise it sends the connected and
     * cashbox-attached flags through APIClient.
     */
    private Runnable reportAcceptorStatus = () -> {
        if (acceptor == null) return;
        APIClient api = new APIClient();

        MultiLogger.log(MultiLoggerLevel.INFO, "Checking acceptor status..");

        boolean connected = acceptor.getConnected();
        boolean cashbox = acceptor.getCashBoxAttached();

        MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor Connected: " + connected + " Cashbox Inserted: " + cashbox + " State: " + acceptor.getDeviceState());

        api.setAcceptorStatus(connected, cashbox);
    };

    /**
     * Marks the code finished in TMS, records the code and amount in the session, releases the
     * acceptor and chooses the next screen. BillSizeChoice is chosen when bill size choice is
     * enabled, the value is at least 50 and a stocked 50 or 100 cassette exists; otherwise
     * TRDispenser. Example: $60 with a stocked $100 cassette gives BillSizeChoice, and $40 gives
     * TRDispenser.
     */
    private void processValidTicket(int usdValue) {
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing redemption submission...");

        TMS.getInstance().finishCode(redemptionCode);
        FileHandler.getCurrentSession().addRedemptionCode(redemptionCode);
        FileHandler.getCurrentSession().addRedemptionAmount(usdValue);

        if (acceptor != null) {
            acceptor.removeAcceptorEventListener(eventListener);
            acceptor.close();
        }

        MultiLogger.log(MultiLoggerLevel.DEBUG, "%%%%% BILL SIZE CHOICE? " + FileHandler.getCurrentSession().billSizeChoiceEnabled);

        MultiLogger.log(MultiLoggerLevel.DEBUG, "%%%%% USD VALUE: " + usdValue);

        // bigBillsExist comes last, so the inventory is queried only when the first two conditions
        // hold.
        if (FileHandler.getCurrentSession().billSizeChoiceEnabled && usdValue >= 50 && bigBillsExist()) {
            endBackgroundServices();


            setDestination("BillSizeChoice");
        } else {
            endBackgroundServices();


            setDestination("TRDispenser");
        }

    }

    /**
     * Clears the scanner cache and the code, then starts a new session, replacing the one that
     * holds the rejected validation result.
     */
    private void processBadSubmit() {
        scanner.clearCache();
        redemptionCode = null;
        FileHandler.startNewSession();
    }

    /**
     * First run 1 second after initialize, then every refreshPollRate seconds. It waits 400 ms
     * between calls until getInitialKioskSession returns a response, and an interruption ends the
     * run. Each currency missing from "Prices" sets that price to -1. The labels are then updated
     * on the FX thread.
     */
    private Runnable updateLandingPageContents = () -> {
        // arm with initial kiosk session
        JsonObject initialResponse = null;

        do {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Worker Process interrupted in sleep. Killing Process");
                return;
            }
            initialResponse = landingLogic.getInitialKioskSession();
        } while (initialResponse == null);

        if (initialResponse != null) {
            JsonObject prices = initialResponse.getJsonObject("Prices");

            if (prices.containsKey("BTC")) {
                btcPrice = prices.getJsonNumber("BTC").doubleValue();
            } else {
                System.out.println("CRITICAL: BTC Not Found");
                btcPrice = -1;
            }

            if (prices.containsKey("LTC")) {
                ltcPrice = prices.getJsonNumber("LTC").doubleValue();
            } else {
                System.out.println("CRITICAL: LTC Not Found");
                ltcPrice = -1;
            }

            if (prices.containsKey("DOGE")) {
                dcPrice = prices.getJsonNumber("DOGE").doubleValue();
            } else {
                System.out.println("CRITICAL: DOGE Not Found");
                dcPrice = -1;
            }

            if (prices.containsKey("XMR")) {
                xmrPrice = prices.getJsonNumber("XMR").doubleValue();
            } else {
                System.out.println("CRITICAL: XMR Not Found");
                xmrPrice = -1;
            }
        }

        Platform.runLater(updateCryptoPrices);
    };

    /**
     * The superclass gets a new ServerConnection to Main.SERVER_IP on port 8000; the sc and
     * cameraPollRate arguments are not stored.
     */
    public LandingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn, int refreshPollRate, int cameraPollRate, boolean newAlg) {
        super(pageID, wp, new ServerConnection(Main.SERVER_IP, 8000), kn);
        this.refreshPollRate = refreshPollRate;
        this.newAlg = newAlg;
    }

    /**
     * Creates the acceptor only once through AcceptorFactory. A null result leaves acceptor null,
     * so every later acceptor use is skipped. Exceptions are logged, not rethrown.
     */
    private Runnable initCashboxListener = () -> {
        try {
            if (acceptor == null) {
                acceptor = AcceptorFactory.createAcceptor();
                if (acceptor != null)
                    acceptor.addAcceptorEventListener(eventListener);
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error initializing acceptor in Landing", e);
        }
    };

    /**
     * Run once, one second after initialize; when an automatic update is available it stops the
     * background services and switches to the Updating screen.
     */
    private final Runnable checkForUpdate = () -> {
        MultiLogger.log(MultiLoggerLevel.INFO, "In Landing page, checking for update...");
        try {
            if (UpdateService.updateAvailableAutomatic()) {
                endBackgroundServices();
                setDestination("Updating");
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error checking for update", e);
        }
    };

    /**
     * Logs every serial port Acceptor reports and returns the one at index mode. Example: ports
     * ["COM1","COM3"] give "COM3" for mode 1. Mode 2 throws inside the try, which prints the trace
     * and returns null.
     */
    public String retrievePorts(int mode) {
        String [] ports = Acceptor.listPorts();

        try {
            MultiLogger.log(MultiLoggerLevel.INFO, "\n========== PORTS ==========\nPorts on Mode " + mode + ": ");
            for (String port: ports) {
                MultiLogger.log(MultiLoggerLevel.INFO, port + " ");
            }
            return ports[mode];
        }
        catch(Exception ex) {
            ex.printStackTrace(); return null;
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The new session must exist before anything below calls getCurrentSession.
        super.initialize(url, resourceBundle);

        // Make a new session
        FileHandler.startNewSession();

        scanner = ScannerFactory.getScanner();

        scanner.startScan();

        flashing = false;
        locked = false;

        // Init global & session vars
        redemptionCode = null;
        lastAttemptedCode = null;

        // Init logic classes
        trAdminLogic = new TRAdminLogic(serverConnection);
        trqrScanLogic = new TRQRScanLogic(serverConnection);
        webcamUtil = new WebcamUtil();
        landingLogic = new LandingLogic(serverConnection, refreshPollRate);

        // Instantiate views and components
        GridPane btcGP = landingLogic.generateCryptoOption("BTC");
        GridPane ltcGP = landingLogic.generateCryptoOption("LTC");
        GridPane dcGP = landingLogic.generateCryptoOption("DOGE");
        GridPane xmrGP = landingLogic.generateCryptoOption("XMR");
        cryptoOptionsContainer.getChildren().addAll(ltcGP, btcGP, dcGP, xmrGP);

        // Append the children's children to class-level var components
        bitcoinPriceTF = (TextFlow)btcGP.getChildren().get(1);
        bitcoinSelect = (Button)btcGP.getChildren().get(0);
        litecoinPriceTF = (TextFlow)ltcGP.getChildren().get(1);
        litecoinSelect = (Button)ltcGP.getChildren().get(0);
        dogecoinPriceTF = (TextFlow)dcGP.getChildren().get(1);
        dogecoinSelect = (Button)dcGP.getChildren().get(0);
        //FOR NEW XMR
        moneroPriceTF = (TextFlow)xmrGP.getChildren().get(1);
        moneroSelect = (Button)xmrGP.getChildren().get(0);

        ObservableList<Node> btcChildren = bitcoinPriceTF.getChildren();
        btcTFa = (Label)btcChildren.get(0);
        btcTFb = (Label)btcChildren.get(1);
        btcTFa.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
        btcTFb.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

        ObservableList<Node> ltcChildren = litecoinPriceTF.getChildren();
        ltcTFa = (Label)ltcChildren.get(0);
        ltcTFb = (Label)ltcChildren.get(1);
        ltcTFa.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
        ltcTFb.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

        ObservableList<Node> dcChildren = dogecoinPriceTF.getChildren();
        dcTFa = (Label)dcChildren.get(0);
        dcTFb = (Label)dcChildren.get(1);
        dcTFa.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
        dcTFb.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

        //FOR NEW XMR
        ObservableList<Node> xmrChildren = moneroPriceTF.getChildren();
        xmrTFa = (Label)xmrChildren.get(0);
        xmrTFb = (Label)xmrChildren.get(1);
        xmrTFa.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
        xmrTFb.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

        // Crypto selection buttons:
        bitcoinSelect.setFocusTraversable(false);
        // Pressing a button records the choice and leaves for the terms screen.
        bitcoinSelect.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Bitcoin Selected");
            btcNotYetPressed = false;
            processCryptoSelect("BTC");
        });
        litecoinSelect.setFocusTraversable(false);
        litecoinSelect.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Litecoin Selected");
            ltcNotYetPressed = false;
            processCryptoSelect("LTC");
        });
        dogecoinSelect.setFocusTraversable(false);
        dogecoinSelect.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Dogecoin Selected");
            dcNotYetPressed = false;
            processCryptoSelect("DOGE");
        });
        moneroSelect.setFocusTraversable(false);
        moneroSelect.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Monero Selected");
            xmrNotYetPressed = false;
            processCryptoSelect("XMR");
        });

        // Init and add executor service(s)
        landingPageFeed = Executors.newScheduledThreadPool(2);
        landingPageFeed.scheduleAtFixedRate(updateLandingPageContents, 1, refreshPollRate, TimeUnit.SECONDS);
        landingPageFeed.scheduleAtFixedRate(scanBC, 0, 1, TimeUnit.SECONDS);
        // Executors added to executorServices are the ones endBackgroundServices stops through the
        // superclass, including LandingLogic's own feed.
        flFeed = Executors.newSingleThreadScheduledExecutor();
        executorServices.add(flFeed);
        executorServices.add(landingLogic.getLandingLogicFeed());
        executorServices.add(landingPageFeed);

        // Init acceptor & its listener
        cashboxFeed = Executors.newScheduledThreadPool(2);
        cashboxFeed.schedule(initCashboxListener, 0, TimeUnit.SECONDS);
        cashboxFeed.schedule(reportAcceptorStatus, 1, TimeUnit.MINUTES);
        executorServices.add(cashboxFeed);

        Platform.runLater(() -> versionLbl.setText("v" + FileHandler.getAppVersion()));
        FileHandler.refreshSupportPhoneNumber();

        // Request the paired serials
        trPairingLogic = new TRPairingLogic(serverConnection);
        JsonObject serialsRes = trPairingLogic.reqSerials();

        // A "Serials" value whose JSON text is longer than 2 characters means the list is not
        // empty (an empty array prints as "[]"). A paired kiosk hides the logo and phone number
        // and may show the scan prompt; otherwise the support number is shown.
        if (serialsRes != null && serialsRes.get("Serials").toString().length() > 2) {
            logoThumbnail.setVisible(false);
            phoneLbl.setVisible(false);
            if (TMS.getInstance().showScanHere()) {
                scanHereLabel.setVisible(true);
                Platform.runLater(() -> scanHereLabel.setText("\u2193 Scan Tickets Here"));        // Down arrow
            } else {
                scanHereLabel.setVisible(false);
            }
        } else {
            Platform.runLater(() -> {
                phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber());
                scanHereLabel.setText("");
            });
            scanHereLabel.setVisible(false);
        }

        String mid = FileHandler.getCurrentSession().getMachineId();
        // Shows the last five characters of the machine ID; for example, "KIOSK-0012345" shows
        // "12345".
        Platform.runLater(() -> idLabel.setText(mid.substring(mid.length() - 5)));

        // IMAGE VIEW SETUP
        imageView.setVisible(false);
        imageView.setFocusTraversable(false);
        monkeyCorner.setFocusTraversable(false);
        // Every third click shows the image; landingPageFeed hides it again two seconds later.
        monkeyCorner.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Monkey Click!");
            monkeyClicked++;
            if (monkeyClicked == 3) {
                Platform.runLater(() -> {
                    imageView.setVisible(true);
                    monkeyClicked = 0;
                });
                landingPageFeed.schedule(() -> {
                    imageView.setVisible(false);
                }, 2, TimeUnit.SECONDS);

            }
        });

        Executors.newSingleThreadScheduledExecutor().schedule(checkForUpdate, 1, TimeUnit.SECONDS);

        // During initialize the node is not yet in a scene, so the key handlers are attached once
        // a scene is set.
        monkeyCorner.sceneProperty().addListener((observable,oldScene,newScene) -> {
            if (newScene != null) {
                setupKeyboardListener(newScene);
            }
        });

        // The webcam status is reported on its own thread so initialization does not wait for the
        // camera.
        new Thread(() -> webcamUtil.reportWebcamStatus()).start();
    }

    /**
     * Ctrl+A stops the background services and opens the admin screen; Ctrl+U tells TMS to disable
     * the denomination lock. Both events are consumed so no other handler receives them.
     */
    private void setupKeyboardListener(Scene scene) {
        KeyCombination ctrlA = new KeyCodeCombination(KeyCode.A, KeyCombination.CONTROL_DOWN);
        KeyCombination ctrlU = new KeyCodeCombination(KeyCode.U, KeyCombination.CONTROL_DOWN);
        scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (ctrlA.match(event)) {
                event.consume();
                endBackgroundServices();
                setDestination("TRAdmin");
            } else if (ctrlU.match(event)) {
                event.consume();
                TMS.getInstance().disableDenomLock();
            }
        });
    }

    /**
     * After the superclass's handling, it toggles the camera's web operations and closes the
     * scanner, so the next screen can use them.
     */
    @Override
    public void endBackgroundServices() {
        super.endBackgroundServices();
        HardwareConnection.CameraConnection.toggleWebOps();
        scanner.close();
    }

    /**
     * Stores the chosen currency and the "Buying" mode in the session, releases the acceptor and
     * the scanner, then moves to the terms-of-service screen.
     */
    private void processCryptoSelect(String crypto) {
        MultiLogger.log(MultiLoggerLevel.DEBUG,"Processing Crypto Selected: " + crypto);
        FileHandler.getCurrentSession().setCrypto(crypto);

        if (acceptor != null) {
            acceptor.removeAcceptorEventListener(eventListener);
            acceptor.close();
        }
        scanner.close();

        FileHandler.getCurrentSession().setTransactionMode("Buying");

        endBackgroundServices();
        setDestination("TOS");
    }

    /**
     * Checks cassettes 1 through getNumberOfCassettes inclusive and returns true at the first one
     * that has bills and a denomination of 50 or 100. Any exception gives false. Example:
     * cassettes {20: 40 bills, 100: 0 bills, 50: 12 bills} return true at cassette 3.
     */
    private boolean bigBillsExist() {
        try {
            TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
            for (int i = 1; i <= inv.getNumberOfCassettes(); i++) {
                if (inv.getQuantityInCassette(i) > 0) {
                    if (inv.getDenomOfCassette(i) == 50 || inv.getDenomOfCassette(i) == 100) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG, "BIG BILLS EXIST!");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.DEBUG, "EXCEPTION IN BIG BILLS CHECK", e);
            return false;
        }
        return false;
    }
}
