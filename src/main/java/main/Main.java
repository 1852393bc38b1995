/*
 * Starts the kiosk application. main reads five positional key=value arguments into static
 * settings, routes System.out and System.err into MultiLogger, then hands off to JavaFX. JavaFX
 * calls start, which builds the window properties, a server connection and a three-thread
 * scheduler, then one controller per page ID, which it gives to a MenuManager before showing the
 * Connecting page. After that, two periodic tasks share the scheduler: a server ping every five
 * minutes and a 50 ms poll that moves the manager to whatever page the active controller asks for.
 * Static fields carry all state from main into start and into the controllers that addLink builds.
 */
package main;

import dalvavel.AccountingController;
import dalvavel.AccountingSummaryController;
import dalvavel.AdminSetupController;
import dalvavel.BasicLimitController;
import dalvavel.BillSizeChoiceController;
import dalvavel.BuyTransactionController;
import dalvavel.CalibrationDebugController;
import dalvavel.ConnectingController;
import dalvavel.Controller;
import dalvavel.DiscountCodeController;
import dalvavel.EDDSurveyController;
import dalvavel.F53CalibrationController;
import dalvavel.InputRangeController;
import dalvavel.LandingController;
import dalvavel.LicenseScanController;
import dalvavel.NameEntryController;
import dalvavel.OccupationEntryController;
import dalvavel.OperatorIdEntryController;
import dalvavel.PTBatchingController;
import dalvavel.PhoneEntryController;
import dalvavel.PhoneVerificationController;
import dalvavel.RebootingController;
import dalvavel.SSNEntryController;
import dalvavel.ScamWarningController;
import dalvavel.TRAdminController;
import dalvavel.TRDispenserController;
import dalvavel.TRLandingController;
import dalvavel.TRLifetimeController;
import dalvavel.TRLogController;
import dalvavel.TRPairingController;
import dalvavel.TRPeriodController;
import dalvavel.TRQRBCScanController;
import dalvavel.TRQRScanController;
import dalvavel.TRSetNameController;
import dalvavel.TRSetTimeController;
import dalvavel.TRSettingsController;
import dalvavel.TosController;
import dalvavel.TransactionCompleteController;
import dalvavel.TransactionModeController;
import dalvavel.UpdatingController;
import dalvavel.WalletCreationInfoController;
import dalvavel.WalletScanController;
import dalvavel.WebViewTestController;
import dalvavel.WifiSettingsController;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.stage.Stage;

import javax.json.JsonValue;

import utilities.FileHandler;
import utilities.InternetSpeedUtil;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MenuManager;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TailscaleUtil;
import utilities.WindowProperties;

public class Main extends Application {

    private static boolean tailscaleInitialized = false;
    /**
     * Passed as the fullscreen flag on every loadPage call, both the first Connecting load and
     * each navigation from checkPageResponse.
     */
    private static final Boolean FULLSCREEN = false;
    /**
     * Used only to decide whether redemption is enabled for the session. The page actually shown
     * first is the separate local in start. Nothing here assigns it, so it stays "Connecting".
     */
    private static String INITIAL_FXML = "Connecting";
    /**
     * Handed unchanged to the Landing, TRLanding and TransactionMode controllers. Its unit is
     * decided inside those controllers.
     */
    private static int LANDING_REFRESH_RATE = 300;
    /**
     * Handed to the Landing, TRLanding and TRQRScan controllers.
     */
    private static int CAMERA_POLL_RATE = 50;
    /**
     * Period of the checkPageResponse poll. At 50 ms, a destination set by a controller is picked
     * up within about a twentieth of a second, provided the scheduler thread is free.
     */
    private static int MENU_POLL_RATE = 50; //ms
    /**
     * Set to true by main when the fifth argument's value contains "NEW". It is passed to the
     * Landing and TRLanding controllers.
     */
    private static boolean NEW_ALG = false;
    /**
     * Set by main when the fifth argument's value contains "DISABLED". Because both checks use
     * contains, a value such as "NEW_DISABLED" sets this flag and NEW_ALG together.
     */
    private static boolean KEY_LOG_DISABLED = false; //Only used for TR
    /**
     * Defaults to 1920x1080 and is replaced only when the second argument's key is "Res". start
     * reads these values into windowProperties, so they must be final before launch is called.
     */
    public static int INITIAL_WIDTH = 1920;
    public static int INITIAL_HEIGHT = 1080;


    /**
     * Built in start before buildPageFlow runs. Every controller receives this same instance.
     */
    private static WindowProperties windowProperties;
    /**
     * A single instance shared by all controllers and by the five-minute ping task. It is created
     * in start before the page flow is built, because addLink passes it straight into each
     * controller's constructor.
     */
    private static ServerConnection serverConnection;
    private static ServerConnection altServerConnection;
    /**
     * Public so that other code can reach the page router. checkPageResponse reads it on a
     * scheduler thread, not the JavaFX thread.
     */
    public static MenuManager ACTIVE_MANAGER;
    /**
     * Created in start with three threads. It runs the five-minute ping and the page-change poll.
     */
    private static ScheduledExecutorService MASTER_EXEC;
    public static String ENVOY_INSTALL;
    private static Boolean TEST_MODE;
    /**
     * Always 0 here. It is passed only to the BuyTransaction controller.
     */
    private static int PORT_MODE = 0;
    public static String SERVER_IP;
    public static int PORT = 8000;

    /**
     * Written to the log at startup as the compiled version.
     */
    public static final String CMP_VER = "4.7.1";

    public static void main(String[] args) {
        // Initialize JavaConnector singleton before JavaFX creates WebView
        JavaConnector.jc = new JavaConnector();
        // Called before any further logging or printing, so later System.out and System.err output
        // reaches MultiLogger. It also registers the shutdown hook that closes the log.
        setUpMultiLogger();
        try {
            // Run through a shell so the wildcard is expanded
            Runtime.getRuntime().exec(new String[]{"sh", "-c", "rm -rf hs*"}); //Cleaning old logs
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Cannot remove hs error files", e);
        }
        MultiLogger.log(MultiLoggerLevel.CONFIG, "Java Version: " + System.getProperty("java.version"));
        // First argument: the back-end server address (e.g. "Server=127.0.0.1"); without a value the fixed one stays
        String[] sv = args[0].split("=");
        String[] resS = args[1].split("=");
        // The resolution value is split before the key is checked, so the second argument needs an
        // "=" followed by a value in every case. For example, "Res=1280x720" gives resDim
        // ["1280","720"], and the window becomes 1280 wide and 720 high.
        String[] resDim = resS[1].split("x");
        // With any key other than "Res", the default 1920x1080 stays. A value part that is not a
        // number throws NumberFormatException from parseInt.
        if (resS[0].equals("Res")) { //Res
            INITIAL_WIDTH = Integer.parseInt(resDim[0]);
            INITIAL_HEIGHT = Integer.parseInt(resDim[1]);
        }
        MultiLogger.log(MultiLoggerLevel.CONFIG, "Resolution: " + INITIAL_WIDTH + "x" + INITIAL_HEIGHT);
        // An argument such as "key=" splits into one element, so ENVOY_INSTALL stays null and is
        // logged as null.
        // Third argument: the V8 base address (e.g. "V8=http://127.0.0.1:8000"); without a value the fixed ones stay
        String[] v8 = args[2].split("=");
        // Overwrites the static base that ServerConnection holds. This happens before start
        // creates any connection, so every instance should see the new value.
        if (v8.length > 1) ServerConnection.V8_BASE = v8[1];
        String[] ei = args[3].split("=");
        if(ei.length > 1 && ei[1] != null) {
            ENVOY_INSTALL = ei[1];
        }
        MultiLogger.log(MultiLoggerLevel.CONFIG, "Envoy Install Path: " + ENVOY_INSTALL);
        String[] camera_alg = args[4].split("=");
        if(camera_alg.length > 1) {
            // Uses a substring match, not equality, so any value containing "NEW" turns the new
            // camera path on.
            if(camera_alg[1].contains("NEW")) NEW_ALG = true;
            if(camera_alg[1].contains("DISABLED")) KEY_LOG_DISABLED = true;
        }
        MultiLogger.log(MultiLoggerLevel.CONFIG, "New Camera System: " + NEW_ALG);
        MultiLogger.log(MultiLoggerLevel.CONFIG, "Key Logger Disabled: " + KEY_LOG_DISABLED);

        // "Server=" and a bare "Server" both split to one element, so the fixed fallback address
        // is used.
        SERVER_IP = sv.length > 1 ? sv[1] : "203.0.113.10";
        MultiLogger.log(MultiLoggerLevel.CONFIG, "IP: " + SERVER_IP);
        MultiLogger.log(MultiLoggerLevel.INFO, "Compiled Version: " + CMP_VER);
        // Blocks until the JavaFX application exits. JavaFX creates a Main instance and calls
        // start on its application thread. Every setting from main is static, so start sees it.
        launch(args);
    }

    // Simple but effective setup for catching sysout messages
    private static void setUpMultiLogger() {
        // Kept so that a failure to redirect can still be reported on the real console after the
        // streams might have changed.
        PrintStream originalOut = System.out;
        // Add a ShutdownHook to close logs when the application exits
        Runtime.getRuntime().addShutdownHook(new Thread(() -> MultiLogger.closeLogger()));

        // Redirect System.out (sends to multilogger)
        try {
            PrintStream printStream = new PrintStream(new OutputStream() {
                // Holds the characters of the current line until a newline arrives. Text without a
                // trailing newline stays here and is not logged.
                private StringBuilder line = new StringBuilder();

                @Override
                public void write(int b) {
                    // Only '\n' ends a line, so a '\r' before it stays in the logged text. Empty
                    // lines are dropped, which means a run of newlines produces no log entries.
                    if (b == '\n') {
                        if (line.length() > 0) {
                            MultiLogger.log(MultiLoggerLevel.INFO, line.toString());
                            line.setLength(0); // Reset line
                        }
                    } else {
                        // Each byte is added as one char. A line is therefore rebuilt byte by
                        // byte, not decoded as a whole.
                        line.append((char) b); // Collect char
                    }
                }
            }, true);
            System.setOut(printStream);
            // Both streams share the one PrintStream, so error output is logged at INFO level in
            // the same line buffer as standard output.
            System.setErr(printStream);
        } catch (Exception e) {
            originalOut.println("Cannot redirect output to log file.");
            e.printStackTrace();
        }
    }

    @Override
    public void start(Stage primaryStage) {
        windowProperties = new WindowProperties(INITIAL_WIDTH, INITIAL_HEIGHT);
        // Three threads serve the two periodic tasks scheduled below. This keeps a slow ping from
        // holding up the page-change poll.
        MASTER_EXEC = Executors.newScheduledThreadPool(3);

        MultiLogger.log(MultiLoggerLevel.INFO, "Before Starting Session");
        InternetSpeedUtil.startScheduledInternetSpeedReporting();

        
        // Initialize Tailscale asynchronously
        TailscaleUtil tailscaleUtil = TailscaleUtil.getInstance();
        // Runs in the background and is never waited on. The result only decides which log message
        // is written, and startup goes on whatever the outcome.
        CompletableFuture<Boolean> future = tailscaleUtil.autoTailscaleAsync();
        
        future.thenAccept(success -> {
            if (success) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale setup completed successfully");
            } else {
                MultiLogger.log(MultiLoggerLevel.SEVERE, "Tailscale setup failed");
            }
        });

        try {
            FileHandler.startNewSession();
            // Evaluates to false while INITIAL_FXML is "Connecting". Redemption is enabled only
            // when the configured first page is TRLanding or WebViewTest.
            FileHandler.getCurrentSession().setRedemptionEnabled(INITIAL_FXML.equals("TRLanding") || INITIAL_FXML.equals("WebViewTest"));
            // Must exist before buildPageFlow runs, because every controller's constructor
            // receives this instance.
            serverConnection = new ServerConnection(SERVER_IP, 8000);

            // Try to ping once and check the result
            try {
                // A separate connection used only for this one startup check. Its ping result is
                // logged and then discarded, and a thrown exception is logged as a warning without
                // stopping startup.
                ServerConnection testConnection = new ServerConnection(SERVER_IP, 8000);
                boolean pingSuccess = testConnection.ping();
                if (pingSuccess) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Initial ping successful");
                } else {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Initial ping failed");
                }
            } catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.WARNING, "Initial Connection Failed", e);
            }

            // The first ping runs at once and then every five minutes on the shared connection.
            // The ping's result is not checked here.
            MASTER_EXEC.scheduleAtFixedRate(() -> {
                serverConnection.ping();
            }, 0, 5, TimeUnit.MINUTES);

            // This hard-coded name, not INITIAL_FXML, picks the first page shown. "Connecting" is
            // the key that addLink stores for the LostCon node.
            String initialFXML = "Connecting";
            // The page flow is built here, so all controllers are constructed once at startup,
            // before any page is shown.
            ACTIVE_MANAGER = new MenuManager(buildPageFlow(), primaryStage, initialFXML);
            ACTIVE_MANAGER.loadPage(initialFXML, false, FULLSCREEN);


            MultiLogger.log(MultiLoggerLevel.DEBUG, "Starting to check page change requests...");
            // Scheduled only if every earlier step in this block succeeded. An exception above
            // skips it, leaving no page navigation running.
            MASTER_EXEC.scheduleAtFixedRate(checkPageResponse, 0, MENU_POLL_RATE, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "Error Starting Session " + e);
        }
    }

    // Chunk of code meant to run in background and check if active controller
    // wants to navigate to another page
    private Runnable checkPageResponse = () -> {
        // The whole body is inside try because scheduleAtFixedRate stops all later runs of a task
        // once one run throws. Without the catch, a single navigation error would freeze page
        // changes for good.
        try {
            // No controller is active before the first page finishes loading, so the poll does
            // nothing until then.
            if (ACTIVE_MANAGER.getActiveController() != null) {
                String destination = ACTIVE_MANAGER.getActiveController()
                        .getDestination();
                if (destination != null) {
                    // Loads only when the requested page differs from the one already loaded. A
                    // controller that keeps the same destination set is therefore not reloaded
                    // every 50 ms.
                    if (!destination.equals(ACTIVE_MANAGER.getLoadedFXML())) {
                        // The active controller's isReturning flag is passed through with the
                        // destination, letting the manager know how the page is being entered.
                        ACTIVE_MANAGER.loadPage(
                                destination,
                                ACTIVE_MANAGER.getActiveController()
                                        .isReturning(),
                                FULLSCREEN);
                    }
                }
            }
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Bullshit alex page nav error", ex);
        }
    };

    /**
     * Provides the visual router with page info.
     * Populates controllers with controller pointers keyed by page ID.
     */
    private static HashMap buildPageFlow() {
        HashMap<String, KioskNode> kioskNodeLinks = new HashMap<>();

        try{
            // One empty map is shared by every KioskNode built below, so a change made through any
            // node's paths would show up in all of them.
            HashMap<String,String> nodePaths = new HashMap<>();
            MultiLogger.log(MultiLoggerLevel.WARNING, "BEFORE MANUAL PAGE INSERTION");

            // JsonValue.EMPTY_JSON_ARRAY prints as "[]", so this log line always shows the same
            // fixed text.
            MultiLogger.log(MultiLoggerLevel.WARNING, "Based on : " + JsonValue.EMPTY_JSON_ARRAY);
            // Each key here must have a matching case in addLink. A key without one makes addLink
            // return null, and the loop below then throws NullPointerException, which escapes this
            // method into start's catch.
            kioskNodeLinks.put("WebViewTest", new KioskNode(nodePaths));
            kioskNodeLinks.put("XRebooting", new KioskNode(nodePaths));
            kioskNodeLinks.put("BillSizeChoice", new KioskNode(nodePaths));
            kioskNodeLinks.put("AdminSetup", new KioskNode(nodePaths));
            kioskNodeLinks.put("BuyTransaction", new KioskNode(nodePaths));
            kioskNodeLinks.put("InputRange", new KioskNode(nodePaths));
            kioskNodeLinks.put("Landing", new KioskNode(nodePaths));
            kioskNodeLinks.put("LicenseScan", new KioskNode(nodePaths));
            kioskNodeLinks.put("LostCon", new KioskNode(nodePaths));
            kioskNodeLinks.put("NameEntry", new KioskNode(nodePaths));
            kioskNodeLinks.put("PhoneEntry", new KioskNode(nodePaths));
            kioskNodeLinks.put("PhoneVerification", new KioskNode(nodePaths));
            kioskNodeLinks.put("WalletScan", new KioskNode(nodePaths));
            kioskNodeLinks.put("TOS", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRAdmin", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRDispenser", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRLog", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRLanding", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRPairing", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRPeriod", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRQRBCScan", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRQRScan", new KioskNode(nodePaths));
            kioskNodeLinks.put("TransactionComplete", new KioskNode(nodePaths));
            kioskNodeLinks.put("TransactionMode", new KioskNode(nodePaths));
            kioskNodeLinks.put("WalletCreationInfo", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRSettings", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRSetName", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRLifetime", new KioskNode(nodePaths));
            kioskNodeLinks.put("BasicLimit", new KioskNode(nodePaths));
            kioskNodeLinks.put("Accounting", new KioskNode(nodePaths));
            kioskNodeLinks.put("ScamWarning", new KioskNode(nodePaths));
            kioskNodeLinks.put("AccountingSummary", new KioskNode(nodePaths));
            kioskNodeLinks.put("TRSetTime", new KioskNode(nodePaths));
            kioskNodeLinks.put("Updating", new KioskNode(nodePaths));
            kioskNodeLinks.put("OperatorIdEntry", new KioskNode(nodePaths));
            kioskNodeLinks.put("DiscountCode", new KioskNode(nodePaths));
            kioskNodeLinks.put("OccupationEntry", new KioskNode(nodePaths));
            kioskNodeLinks.put("SSNEntry", new KioskNode(nodePaths));
            kioskNodeLinks.put("WifiSettings", new KioskNode(nodePaths));
            kioskNodeLinks.put("EDDSurvey", new KioskNode(nodePaths));
            kioskNodeLinks.put("F53Calibration", new KioskNode(nodePaths));
            kioskNodeLinks.put("PTBatching", new KioskNode(nodePaths));

            MultiLogger.log(MultiLoggerLevel.WARNING, "AFTER MANUAL PAGE INSERTION");
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "MANUAL PAGE INSERTION FAILED : " + e.getMessage() + "\n\n" + e.getLocalizedMessage());
        }


        // Keys of this map are the page IDs that addLink returns, not always the keys above:
        // "XRebooting" becomes "Rebooting" and "LostCon" becomes "Connecting".
        HashMap<String, Controller> pageFlow = new HashMap<>();

        // Establish kioskNodeLinks to kioskNode's controller
        for (String page : kioskNodeLinks.keySet()) {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Linking: " + page);
            // Two different node keys producing the same page ID would make the later put silently
            // replace the earlier controller.
            Map.Entry<String, Controller> k = addLink(page, kioskNodeLinks.get(page));
            pageFlow.put(k.getKey(), k.getValue());
        }
        return pageFlow;
    }

    /**
     * Maps a node key to its page ID and a newly built controller, and returns null for any key
     * with no case. Most controllers take the page name, windowProperties, serverConnection and
     * the node. A few also receive settings from main: BuyTransaction gets PORT_MODE, Landing gets
     * refresh and camera rates plus NEW_ALG, and TRQRScan gets the camera rate.
     */
    private static Map.Entry<String, Controller> addLink(String pageID, KioskNode pageNode) {
        // Stays null when no case matches. buildPageFlow assumes it never does.
        Map.Entry<String, Controller> controllerLink = null;
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Processing Page Initialization: " + pageID);

        switch (pageID) {
            case "WebViewTest":
                controllerLink = Map.entry("WebViewTest", new WebViewTestController("WebViewTest",
                        windowProperties, serverConnection, pageNode));
                break;
            case "XRebooting":
                // The node key and page ID differ here: the controller is registered under
                // "Rebooting".
                controllerLink = Map.entry("Rebooting", new RebootingController("Rebooting",
                        windowProperties, serverConnection, pageNode));
                break;
            case "BillSizeChoice":
                controllerLink = Map.entry("BillSizeChoice", new BillSizeChoiceController("BillSizeChoice",
                        windowProperties, serverConnection, pageNode));
                break;
            case "AdminSetup":
                controllerLink = Map.entry("AdminSetup", new AdminSetupController("AdminSetup",
                        windowProperties, serverConnection, pageNode));
                break;
            case "BuyTransaction":
                controllerLink = Map.entry("BuyTransaction", new BuyTransactionController("BuyTransaction",
                        windowProperties, serverConnection, pageNode, PORT_MODE));
                break;
            case "InputRange":
                controllerLink = Map.entry("InputRange", new InputRangeController("InputRange",
                        windowProperties, serverConnection, pageNode));
                break;
            case "Landing":
                controllerLink = Map.entry("Landing", new LandingController("Landing",
                        windowProperties, serverConnection, pageNode, LANDING_REFRESH_RATE, CAMERA_POLL_RATE, NEW_ALG));
                break;
            case "LicenseScan":
                controllerLink = Map.entry("LicenseScan", new LicenseScanController("LicenseScan",
                        windowProperties, serverConnection, pageNode));
                break;
            case "LostCon":
                // The LostCon node produces the controller registered as "Connecting", which is
                // the first page that start loads.
                controllerLink = Map.entry("Connecting", new ConnectingController("Connecting",
                        windowProperties, serverConnection, pageNode));
                break;
            case "NameEntry":
                controllerLink = Map.entry("NameEntry", new NameEntryController("NameEntry",
                        windowProperties, serverConnection, pageNode));
                break;
            case "PhoneEntry":
                controllerLink = Map.entry("PhoneEntry", new PhoneEntryController("PhoneEntry",
                        windowProperties, serverConnection, pageNode));
                break;
            case "PhoneVerification":
                controllerLink = Map.entry("PhoneVerification", new PhoneVerificationController("PhoneVerification",
                        windowProperties, serverConnection, pageNode));
                break;
            case "WalletScan":
                controllerLink = Map.entry("WalletScan", new WalletScanController("WalletScan",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TOS":
                controllerLink = Map.entry("TOS", new TosController("TOS",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRAdmin":
                controllerLink = Map.entry("TRAdmin", new TRAdminController("TRAdmin",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRDispenser":
                controllerLink = Map.entry("TRDispenser", new TRDispenserController("TRDispenser",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRLog":
                controllerLink = Map.entry("TRLog", new TRLogController("TRLog",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRLanding":
                // Receives two connection arguments, both filled from the same shared
                // serverConnection. It also takes the refresh and camera rates plus both camera
                // flags parsed from the fifth argument.
                controllerLink = Map.entry("TRLanding", new TRLandingController("TRLanding",
                        windowProperties, serverConnection, serverConnection, pageNode, LANDING_REFRESH_RATE, CAMERA_POLL_RATE, NEW_ALG, KEY_LOG_DISABLED));
                break;
            case "TransactionMode":
                // Receives the landing refresh rate as its extra setting.
                controllerLink = Map.entry("TransactionMode", new TransactionModeController("TransactionMode",
                        windowProperties, serverConnection, pageNode, LANDING_REFRESH_RATE));
                break;
            case "TRPeriod":
                controllerLink = Map.entry("TRPeriod", new TRPeriodController("TRPeriod",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRQRBCScan":
                controllerLink = Map.entry("TRQRBCScan", new TRQRBCScanController("TRQRBCScan",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRQRScan":
                // Receives the camera poll rate as its only extra setting.
                controllerLink = Map.entry("TRQRScan", new TRQRScanController("TRQRScan",
                        windowProperties, serverConnection, pageNode, CAMERA_POLL_RATE));
                break;
            case "TRPairing":
                controllerLink = Map.entry("TRPairing", new TRPairingController("TRPairing",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TransactionComplete":
                controllerLink = Map.entry("TransactionComplete", new TransactionCompleteController("TransactionComplete",
                        windowProperties, serverConnection, pageNode));
                break;
            case "WalletCreationInfo":
                controllerLink = Map.entry("WalletCreationInfo", new WalletCreationInfoController("WalletCreationInfo",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRSettings":
                controllerLink = Map.entry("TRSettings", new TRSettingsController("TRSettings",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRLifetime":
                controllerLink = Map.entry("TRLifetime", new TRLifetimeController("TRLifetime",
                        windowProperties, serverConnection, pageNode));
                break;
            case "BasicLimit":
                controllerLink = Map.entry("BasicLimit", new BasicLimitController("BasicLimit",
                        windowProperties, serverConnection, pageNode));
                break;
            case "Accounting":
                controllerLink = Map.entry("Accounting", new AccountingController("Accounting",
                        windowProperties, serverConnection, pageNode));
                break;
            case "ScamWarning":
                controllerLink = Map.entry("ScamWarning", new ScamWarningController("ScamWarning",
                        windowProperties, serverConnection, pageNode));
                break;
            case "AccountingSummary":
                controllerLink = Map.entry("AccountingSummary", new AccountingSummaryController("AccountingSummary",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRSetTime":
                controllerLink = Map.entry("TRSetTime", new TRSetTimeController("TRSetTime",
                        windowProperties, serverConnection, pageNode));
                break;
            case "Updating":
                controllerLink = Map.entry("Updating", new UpdatingController("Updating",
                        windowProperties, serverConnection, pageNode));
                break;
            case "TRSetName":
                controllerLink = Map.entry("TRSetName", new TRSetNameController("TRSetName",
                        windowProperties, serverConnection, pageNode));
                break;

            case "OperatorIdEntry":
                controllerLink = Map.entry("OperatorIdEntry", new OperatorIdEntryController("OperatorIdEntry",
                        windowProperties, serverConnection, pageNode));
                break;
            case "DiscountCode":
                controllerLink = Map.entry("DiscountCode", new DiscountCodeController("DiscountCode",
                        windowProperties, serverConnection, pageNode));
                break;
            case "OccupationEntry":
                controllerLink = Map.entry("OccupationEntry", new OccupationEntryController("OccupationEntry",
                        windowProperties, serverConnection, pageNode));
                break;
            case "SSNEntry":
                controllerLink = Map.entry("SSNEntry", new SSNEntryController("SSNEntry",
                        windowProperties, serverConnection, pageNode));
                break;
            case "WifiSettings":
                controllerLink = Map.entry("WifiSettings", new WifiSettingsController("WifiSettings",
                        windowProperties, serverConnection, pageNode));
                break;
            case "EDDSurvey":
                controllerLink = Map.entry("EDDSurvey", new EDDSurveyController("EDDSurvey", windowProperties, serverConnection, pageNode));
                break;
            case "F53Calibration":
                controllerLink = Map.entry("F53Calibration", new F53CalibrationController("F53Calibration", windowProperties, serverConnection, pageNode));
                break;
            case "PTBatching":
                controllerLink = Map.entry("PTBatching", new PTBatchingController("PTBatching",windowProperties,serverConnection,pageNode));
                break;
            // buildPageFlow never inserts a "CalibrationDebug" node, so this case runs only if
            // such a key is added there.
            case "CalibrationDebug":
                controllerLink = Map.entry("CalibrationDebug", new CalibrationDebugController("CalibrationDebug", windowProperties, serverConnection, pageNode));
                break;
        }
        // Map.entry builds an entry that cannot be modified. It is read only for its key and value
        // in buildPageFlow.
        return controllerLink;
    }

}
