/*
 * Waits for a wallet QR scan, checks the scanned address with the server and, when it is accepted,
 * stores it in the current session and moves to the BuyTransaction page. initialize starts the
 * scanner and schedules scanBC every second on monitorBC. Each run reads the latest code, skips it
 * if it matches lastAttemptedCode, and otherwise parses it and asks QRScanLogic to validate it. A
 * reply whose Reason mentions banned opens a dialog on the JavaFX thread, while other rejections
 * just clear walletAddress. Both executors are added to the inherited executorServices list, and
 * endBackgroundServices also closes the scanner.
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
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

import javax.json.JsonObject;

import dordanor.QRScanLogic;
import dordanor.TransactionLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

public class WalletScanController extends Controller {

    @FXML
    private Label headerLabel;
    @FXML
    private Label phoneLbl;
    @FXML
    private Button InfoBtn;

    private QRScanLogic qrScanLogic;
    private ScheduledExecutorService flFeed, monitorBC;
    private String walletAddress;
    /**
     * Remembers the last code sent for processing so the one-second poll does not validate the
     * same code again; a rejected code is retried only after a different code has been scanned.
     */
    private String lastAttemptedCode;
    private ScannerInterface scanner;

    private Runnable scanBC = ()-> {
        walletAddress = scanner.getScannedCode();

        // Turns null into an empty string so the equals check below cannot fail on the first run.
        if(lastAttemptedCode == null) lastAttemptedCode = "";
        if (walletAddress !=null && !lastAttemptedCode.equals(walletAddress)) {
            // update last attempted processing code
            lastAttemptedCode = walletAddress;
            if (walletAddress != null && !walletAddress.equals("")) {
                // Only elements 1 to 3 of the parsed result are joined and sent for validation;
                // element 0 is left out.
                String[] wp = TransactionLogic.parseWalletAddress(walletAddress);
                String sw = wp[1]+wp[2]+wp[3];
                JsonObject resp = qrScanLogic.requestWalletValidation(sw);
                // A reply with no "Valid" key is treated as invalid, so later runs keep going
                // under scheduleAtFixedRate.
                if(resp.getBoolean("Valid", false)) {
                    MultiLogger.log(MultiLoggerLevel.INFO,"Valid Wallet");
                    processQRSubmit();
                } else {
                    if(resp.containsKey("Reason") && resp.getString("Reason").contains("banned")) {
                        // Dialogs must be built and shown on the JavaFX thread, not on the
                        // scheduler thread that runs scanBC.
                        Platform.runLater(()-> {
                            ButtonType loginButtonType = new ButtonType("OK", ButtonBar.ButtonData.OK_DONE);
                            Dialog<String> dialog = new Dialog<>();
                            dialog.setHeaderText("Please Try Another Wallet");
                            dialog.setContentText("The wallet address you scanned will not work with our " +
                                    "system. Please scan a different address.");

                            dialog.getDialogPane().getButtonTypes().add(loginButtonType);
                            dialog.getDialogPane().setStyle("-fx-border-style: solid; " +
                                    "-fx-border-width: 3; -fx-font-size:20;");
                            dialog.getDialogPane().lookupButton(loginButtonType).setDisable(false);
                            dialog.showAndWait();

                        });
                    }else {
                        MultiLogger.log(MultiLoggerLevel.INFO, "Invalid Wallet");
                        walletAddress = null;
                    }
                }
            }else {
                System.out.println("Not Suitable for Scanning");
                walletAddress = null;
            }
        } else {
            // Reached on each poll where no code is available or the code equals the last one
            // processed.
            System.out.println("Code not suitable for scanning: <" + walletAddress + ">");
        }
    };

    public WalletScanController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override public void initialize(URL url, ResourceBundle resourceBundle) {

        super.initialize(url, resourceBundle);

        // The scanner must exist and be started before scanBC is scheduled, because scanBC reads
        // from it on its first run with zero delay.
        scanner = ScannerFactory.getScanner();

        scanner.startScan();

        updateCCIV();

        startInactivityMonitor(2);

        // Cleared so a fresh page load treats the first scan as new.
        walletAddress = null;
        lastAttemptedCode = null;
        // Create Backend Connectivity Objects
        qrScanLogic = new QRScanLogic(serverConnection);

        // Create Feeder Mechanisms
        flFeed = Executors.newSingleThreadScheduledExecutor();
        monitorBC = Executors.newScheduledThreadPool(2);

        InfoBtn.setOnAction(event -> setDestination("WalletCreationInfo"));
        InfoBtn.setFocusTraversable(false);

        executorServices.add(flFeed);
        executorServices.add(monitorBC);

        // Launch Feeder Mechanisms
        monitorBC.scheduleAtFixedRate(scanBC,0,1, TimeUnit.SECONDS);

        Platform.runLater(()->phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }

    /**
     * Runs on the monitorBC thread; the scanner is closed before the address is saved and the page
     * changes.
     */
    private void processQRSubmit(){
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing Wallet QR Submission for Wallet <" + walletAddress + "> ...");
        scanner.close();
        FileHandler.getCurrentSession().setWalletAddress(walletAddress);
        setDestination("BuyTransaction");
    }

    /**
     * Closes the scanner as well as running the base-class cleanup, so the scanner is released
     * even when the page is left without a valid scan.
     */
    @Override
    public void endBackgroundServices(){
        super.endBackgroundServices();
        scanner.close();
    }
}
