/*
 * Builds a batch of scanned pull-tab codes and their combined credit, then moves on to dispensing.
 * It starts from the credit and codes already in the session and polls the scanner once a second.
 * Each new code is validated, and a valid one is added to the running credit, to the local list
 * and to the session. Cash-out closes the scanner, stops the background tasks, resets the local
 * batch and goes to the TRDispenser page, while the session keeps the codes and amounts.
 */
package dalvavel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import dordanor.ElementLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.ValidationResult;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

public class PTBatchingController extends Controller {

    @FXML
    private Label amountLabel;
    @FXML
    private Button cashoutButton;

    private int credit;
    /**
     * Replaced in initialize by a copy of the session's codes. It is used to skip codes already in
     * the batch and to count pulltabs for the label.
     */
    private List<String> ticketCodes = new ArrayList<>();

    private ScannerInterface scanner;
    private ElementLogic elementLogic;
    private TRQRScanLogic scanLogic;
    private ScheduledExecutorService scanExecutor;

    public PTBatchingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        //Pull Current Credit from file
        credit = FileHandler.getCurrentSession().getValidationResult().getValue();
        // This is a copy, so the poll task adds each new code to this list and to the session
        // separately.
        ticketCodes = new ArrayList<>(FileHandler.getCurrentSession().getRedemptionCodes());

        updateAmountLabel();

        cashoutButton.setFocusTraversable(false);
        elementLogic = new ElementLogic();
        scanLogic = new TRQRScanLogic(new ServerConnection());
        cashoutButton = (Button) elementLogic.addShadow(cashoutButton);

        scanExecutor = new ScheduledThreadPoolExecutor(2);

        //Start Scanner
        scanner = ScannerFactory.getScanner();
        scanner.startScan();

        //Start Scan Check Executor
        scanExecutor.scheduleAtFixedRate(pollScanner,0, 1000, TimeUnit.MILLISECONDS);
        // Kept in the base class's executorServices list along with the page's other executors.
        executorServices.add(scanExecutor);

        cashoutButton.setOnAction(this::cashOut);
    }

    /**
     * Exactly one code uses the singular wording, and zero or more than one use the plural. For
     * example, 0 codes gives "0 Pulltabs scanned for $0", and 3 codes worth 5 give "3 Pulltabs
     * scanned for $5". The label is set through runLater because the poll thread also calls this.
     */
    private void updateAmountLabel() {
        String s;
        if(ticketCodes.size() == 1){
            s = "1 Pulltab scanned for $" + credit;
        }else{
            s = ticketCodes.size() +" Pulltabs scanned for $" +credit;
        }

        Platform.runLater(() -> amountLabel.setText(s));
    }

    /**
     * Runs every 1000 ms on scanExecutor. A null, empty or already-batched code is ignored and the
     * scanner cache is left alone. A new code clears the cache before it is validated.
     */
    private Runnable pollScanner = () ->{
        String code = scanner.getScannedCode();
        if(code != null && !code.isEmpty()&&  !ticketCodes.contains(code)) {
            scanner.clearCache();
            MultiLogger.log(MultiLoggerLevel.INFO, "Adding Pulltab code to Batch - " + code);
            // Cash-out is hidden while the code is validated and shown again afterwards, whether
            // or not the code was valid.
            Platform.runLater(() -> cashoutButton.setVisible(false));
            ValidationResult res = scanLogic.validateRedemptionCode2(code);
            if (res.getStatus() == ValidationResult.Status.VALID) {
                // For example, with credit 20, a valid code worth 5 makes the credit 25, adds one
                // code to ticketCodes and to the session, and stores a VALID result carrying 25.
                credit += res.getValue();
                ticketCodes.add(code);
                MultiLogger.log(MultiLoggerLevel.INFO, "CODES LIST AFTER ADD: " + ticketCodes);
                TMS.getInstance().finishCode(code);
                FileHandler.getCurrentSession().addRedemptionCode(code);
                FileHandler.getCurrentSession().addRedemptionAmount(res.getValue());
                updateAmountLabel();

                // The session's ValidationResult is replaced by one carrying the whole batch
                // total, not only this code's value.
                ValidationResult combinedResult = new ValidationResult(ValidationResult.Status.VALID, credit);
                FileHandler.getCurrentSession().setValidationResult(combinedResult);
            }
            Platform.runLater(() -> cashoutButton.setVisible(true));
        }
    };

    /**
     * Logs the session's codes and amounts, not the local list. The scanner is closed and
     * background services are ended before navigating. The local list and credit are reset, but
     * the session still holds the batch.
     */
    private void cashOut(ActionEvent e) {
        MultiLogger.log(MultiLoggerLevel.INFO, "Proceeding to Dispense with Codes " + FileHandler.getCurrentSession().getRedemptionCodes().toString() + " and Values " + FileHandler.getCurrentSession().getRedemptionAmounts().toString());
        scanner.close();
        endBackgroundServices();

        ticketCodes = new ArrayList<>();
        credit = 0;
        setDestination("TRDispenser");
    }
}
