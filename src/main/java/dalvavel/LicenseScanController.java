/*
 * Reads the back of a driver's license with a barcode scanner and submits it for the current
 * session's identity. Initialization starts the scanner and schedules checkForLicense once a
 * second; each run copies the scanner's latest code into the session and accepts it only when it
 * contains both "ANSI" and "ZPD". Acceptance closes the scanner, sends the data to the server,
 * rebuilds the session's identity from its id, and navigates to occupation entry or wallet
 * scanning. A failed server submission still continues to the next page, but only after the header
 * shows a failure and the session's identity limit is changed.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.json.JsonObject;

import utilities.FileHandler;
import utilities.Identity;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.ServerConnection;
import utilities.TransactionSize;
import utilities.WindowProperties;
import utilities.requests.BarcodeDataRequest;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

import static utilities.MultiLoggerLevel.INFO;
import static utilities.MultiLoggerLevel.SEVERE;

public class LicenseScanController extends Controller {

    private @FXML Label headerLabel;
    private @FXML Label phoneLbl;
    private @FXML Button returnBtn;
    private ScheduledExecutorService flFeed;
    private ScheduledExecutorService monitorBC;
    private ScannerInterface scanner;
    private String licenseData;

    private String headerText = "Scan the Back of Your License";
    /**
     * Reads headerText when it runs, so callers change headerText first and then post this to the
     * FX thread.
     */
    private Runnable updateHeader = () -> headerLabel.setText(headerText);

    public LicenseScanController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        scanner = ScannerFactory.getScanner();
        scanner.startScan();

        Platform.runLater(updateHeader);

        updateCCIV();

        startInactivityMonitor(120);
        licenseData = null;

        flFeed = Executors.newSingleThreadScheduledExecutor();
        monitorBC = Executors.newScheduledThreadPool(2);
        // Both executors join the base class's executorServices list.
        executorServices.add(flFeed);
        executorServices.add(monitorBC);
        // Starts with no delay and repeats every second until the executor stops; an accepted
        // license does not cancel it here.
        monitorBC.scheduleAtFixedRate(checkForLicense, 0, 1, TimeUnit.SECONDS);

        Platform.runLater(() -> phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));

        returnBtn.setOnAction(actionEvent -> setDestination("BasicLimit"));
    }
    private Runnable checkForLicense = () -> {
        MultiLogger.log(INFO,"\n\nSCANNING : " + FileHandler.getCurrentSession().licenseAccumulator);
        // What this page's scanner read last is the session's license data
        if (scanner.getScannedCode() != null) {
            FileHandler.getCurrentSession().licenseAccumulator = scanner.getScannedCode();
        }

        licenseData = FileHandler.getCurrentSession().licenseAccumulator;

        MultiLogger.log(INFO,"License Data: " + licenseData);

        if (licenseData == null) {
            if (FileHandler.getCurrentSession().invalidCodeDetected) {
                MultiLogger.log(INFO,"Invalid");
            }
        } else {
            try {
                // Both markers must be present; data without them is ignored and checked again on
                // the next run.
                if (licenseData.contains("ANSI") && licenseData.contains("ZPD"))  {
                    MultiLogger.log(INFO,"\n\nACCEPTED LICENSE : " + FileHandler.getCurrentSession().licenseAccumulator);
                    licenseData =  FileHandler.getCurrentSession().licenseAccumulator;

                    headerText = "Success";
                    Platform.runLater(updateHeader);
                    processLicenseSubmit();

                }
            } catch (Exception e) {
                MultiLogger.log(SEVERE," Failed to Process License Scan Detected" + e);
            }
        }
    };
    /**
     * Closes the scanner before submitting, so it stops reading once a license has been accepted.
     */
    private void processLicenseSubmit () {
        System.out.println("Processing License Submission");

        scanner.close();

        FileHandler.getCurrentSession().setLicenseData(licenseData);

        addLicenseToIdentity(licenseData);
        // Builds a fresh Identity from the same id after the license was added, so checks such as
        // hasOccupation below use the new object.
        FileHandler.getCurrentSession().setIdentityObj(new Identity(FileHandler.getCurrentSession().getIdentityObj().getIdentityId()));

        // Only a transaction of size Over10k from an identity with no occupation goes to
        // occupation entry; every other case goes to wallet scanning.
        if (FileHandler.getCurrentSession().transactionSize == TransactionSize.Over10k && !FileHandler.getCurrentSession().getIdentityObj().hasOccupation()) {
            setDestination("OccupationEntry");
        } else {
            setDestination("WalletScan");
        }
    }
    private void addLicenseToIdentity (String lic) {
        JsonObject serverResponse = null;
        BarcodeDataRequest wReq = new BarcodeDataRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId(), lic);

        try {
            serverResponse = serverConnection.submitV8Request(wReq.compileRequest(), wReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A missing response, which is also what a failed request leaves behind, counts as a
        // failure, as does any Status that lacks "Suc"; in either case the header reads "Internal
        // Failure" and the session's identity limit is set to 2999.
        if (serverResponse == null || !serverResponse.getString("Status").contains("Suc")) {
            MultiLogger.log(SEVERE, "Failure on Adding License to Identity");
            headerText = "Internal Failure";
            Platform.runLater(updateHeader);
            FileHandler.getCurrentSession().identityLimit = 2999;
        }
    }
    @Override
    public void endBackgroundServices() {
        super.endBackgroundServices();
        scanner.close();
    }
}
