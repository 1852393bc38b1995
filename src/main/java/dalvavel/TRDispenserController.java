/*
 * Drives the bill payout for a validated redemption. initialize reads the value from the session's
 * validation result, shows it, and one second later runs the dispense step on a background pool.
 * The dispense step picks a bill allocation from the dispenser inventory, dispenses it, and writes
 * back per-cassette inventory changes. It then adds rejected bills to the TMS totals and either
 * logs each code as paid or registers a partial redemption with an error popup. Even after a
 * caught exception, the page returns to the session main page six seconds after the dispense step
 * ends.
 */
package dalvavel;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;

import javax.json.JsonObject;

import dordanor.TRAdminLogic;
import dordanor.TRDispenserLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.ValidationResult;
import utilities.WindowProperties;
import utilities.dispensers.DispenseResult;
import utilities.requests.FinishCodeRequest;
import utilities.requests.RegisterPartialRedemptionRequest;

/**
 * Controller for the bill dispenser page for ticket redemption.
 */
public class TRDispenserController extends Controller {
    @FXML private Label redemptionLbl;

    @FXML private Label sgkLabel;

    private TRAdminLogic trAdminLogic;
    /**
     * Starts null, so initialize creates the dispenser logic only if this instance has none yet.
     */
    private TRDispenserLogic trDispenserLogic=null;
    private TRQRScanLogic trqrScanLogic;
    /**
     * dispenserFeed runs the dispense step and the popup task; autoReturn runs only the delayed
     * return to the main page.
     */
    private ScheduledExecutorService autoReturn, dispenserFeed;

    /**
     * Null until initialize copies the validation value. The dispense step unboxes it, so that
     * step must not run before initialize sets it.
     */
    private Integer fiatValueToDispense;

    @FXML private ProgressIndicator progressSpinner;
    @FXML private Button continueButton;
    @FXML private Label instructionLbl;

    /**
     * Partial-redemption popup, kept in a field so returnToLanding can hide it before leaving the
     * page.
     */
    Dialog<String> dialog;

    /**
     * Runs on the autoReturn thread. Hiding the dialog is posted to the FX thread, and the null
     * check covers the usual case where no popup was shown.
     */
    private Runnable returnToLanding = () -> {
        if (dialog != null) {
            Platform.runLater(() -> dialog.hide());
        }
        setDestination(FileHandler.getCurrentSession().getMainPage());
    };

    public TRDispenserController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        this.fiatValueToDispense = null;
    }
    
    /**
     * With payoutRounding on, integer division rounds the shown amount down to a multiple of 5,
     * e.g. 47 becomes 45. Only the label changes, not the value to dispense. finalDollars exists
     * because the lambda needs an effectively final copy of the reassigned parameter.
     */
    private void updateRedemptionLabel(int dollars) {
        if(FileHandler.getCurrentSession().payoutRounding) dollars = (dollars/5)*5;
        int finalDollars = dollars;
        Platform.runLater(()-> redemptionLbl.setText("Collect your $" + finalDollars));
    }

    /**
     * Builds a single-code request when exactly one code is given and a list request otherwise.
     * Each code is logged as PARTIAL with paid over initial: initial 60 and remaining 20 give
     * $40/$60. After submitting, a popup task is scheduled. Exceptions here propagate to the
     * caller; when called from the dispense step they are caught there, and no popup appears.
     */
    public void registerPartialRedemption(List<String> codes,int amountRemaining,int initial,int valueRejected){
        RegisterPartialRedemptionRequest req;
        if(codes.size()==1){
            req = new RegisterPartialRedemptionRequest(codes.get(0),amountRemaining);
            this.trqrScanLogic.logEvent(codes.get(0),"$"+initial,"PARTIAL","$"+(initial-amountRemaining)+"/$"+initial,valueRejected);
        }else{
            req = new RegisterPartialRedemptionRequest(codes,amountRemaining);
            for (String code : codes) {
                this.trqrScanLogic.logEvent(code,"$"+initial,"PARTIAL","$"+(initial-amountRemaining)+"/$"+initial,valueRejected);
            }
        }

        // Replaces the inherited connection with a fresh localhost one; the admin and QR logic
        // keep the instance they were given in initialize.
        this.serverConnection = new ServerConnection("localhost", 8000);

        serverConnection.submitRequest(req.compileRequest(),req.getEndpointString());

        MultiLogger.log(MultiLoggerLevel.WARNING,"Starting Popup Partial Redemption");
        Task<Integer> task = new Task<Integer>() {
            @Override
            protected Integer call() {
                MultiLogger.log(MultiLoggerLevel.DEBUG,"in popup TASK,");
                MultiLogger.log(MultiLoggerLevel.DEBUG,"Application Thread? "+Platform.isFxApplicationThread());
                // The dialog must be built and shown on the FX thread, so the task only posts the
                // work and returns 1 at once.
                Platform.runLater(()->{
                    MultiLogger.log(MultiLoggerLevel.DEBUG,"in popup runLater,");
                    MultiLogger.log(MultiLoggerLevel.DEBUG,"Application Thread? "+Platform.isFxApplicationThread());

                    ButtonType loginButtonType = new ButtonType("I UNDERSTAND", ButtonBar.ButtonData.OK_DONE);
                    dialog = new Dialog<>();
                    dialog.setHeaderText("ERROR - PLEASE KEEP TICKET AND TRY AGAIN");
                    String errs = "";
                    // Any non-empty dispenser error code from the session is appended to the popup
                    // text.
                    if(!FileHandler.getCurrentSession().getDispenserErrorCode().isEmpty()){
                        errs = FileHandler.getCurrentSession().getDispenserErrorCode();
                    }
                    dialog.setContentText("An error was encountered while redeeming your ticket. Please try again. If error keeps happening, keep ticket and come back later. \n" + errs);
                    dialog.getDialogPane().getButtonTypes().add(loginButtonType);
                    dialog.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3;");
                    dialog.getDialogPane().lookupButton(loginButtonType).setDisable(false);
                    dialog.show();
                });
                return 1;
            }
        };
        // Zero delay still runs the task on the pool thread, so the finished log line can appear
        // before the dialog is shown.
        dispenserFeed.schedule(task, 0, TimeUnit.SECONDS);
        MultiLogger.log(MultiLoggerLevel.WARNING,"Finished Popup Partial Redemption");
    }

    /**
     * Submit failures are logged as SEVERE, leaving the response null, and the INFO line then logs
     * null.
     */
    public void finishCode(String code){
        JsonObject serverResponse=null;
        FinishCodeRequest req = new FinishCodeRequest(code);

        this.serverConnection = new ServerConnection("localhost", 8000);
        try {
            serverResponse = serverConnection.submitRequest(req.compileRequest(), req.getEndpointString());
        }catch (Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to finish code", ex);
        }
        MultiLogger.log(MultiLoggerLevel.INFO,"FINISHED CODE - "+serverResponse);
    }

    private Runnable dispense = () -> {
        try {
            TRAdminLogic.Inventory inventory = trAdminLogic.getDispenserInventory();

            // The small-bills allocation is always computed but is used only when the session
            // prefers small bills and it can cover the full value.
            TRDispenserLogic.Allocation smallBillsAlloc = TRDispenserLogic.allocateSmallBillsOnly(inventory, this.fiatValueToDispense);
            TRDispenserLogic.Allocation allocation;
            if (FileHandler.getCurrentSession().smallBillsPreference && smallBillsAlloc.fullValueIsDispensable()) {
                allocation = smallBillsAlloc;
            } else {
                allocation = TRDispenserLogic.allocateBillsToDispense(inventory, this.fiatValueToDispense);
            }

            // The loop below treats the i-th result as cassette i+1, for denomination and quantity
            // lookups.
            List<DispenseResult> dispenseResults = this.trDispenserLogic.shitBills2(allocation.getBills(), redemptionLbl, continueButton, instructionLbl, progressSpinner);

            int valueDispensed = 0;
            int valueRejected = 0;
            int[][] inventory_reduction = new int[dispenseResults.size()][3];
            int[] rejectedBills = new int[dispenseResults.size()];

            int i = 0;
            for (DispenseResult d : dispenseResults) {
                // Per cassette: denomination, change in bill count (-9999 if the cassette failed), remaining count on failure
                MultiLogger.log(MultiLoggerLevel.DEBUG,"Dispense Result "+d.toString());
                inventory_reduction[i][0] = inventory.getDenomOfCassette(i + 1);

                // Example rows: a 20 cassette that dispensed 3 and rejected 1 gives {20, -4, 0}.
                // An errored cassette with nothing dispensed or rejected and 50 bills gives
                // {denom, -9999, 50}, because the subtracted sum is 0.
                if (d.getStatus().equals(DispenseResult.Status.ERROR) && d.getBillsDispensed() == 0 && d.getBillsRejected() == 0) {
                    inventory_reduction[i][1] = -9999;
                    inventory_reduction[i][2] = inventory.getQuantityInCassette(i + 1) - (d.getBillsDispensed() + d.getBillsRejected());
                } else {
                    inventory_reduction[i][1] = -(d.getBillsDispensed() + d.getBillsRejected());
                    inventory_reduction[i][2] = 0;
                }

                rejectedBills[i] = d.getBillsRejected();
                // Rejected bills leave the cassette but do not count as paid. Asking 60 from a 20
                // cassette that dispenses 2 and rejects 1 gives 40 dispensed, 20 rejected and 20
                // remaining, which triggers a partial redemption.
                valueDispensed += inventory.getDenomOfCassette(i + 1) * d.getBillsDispensed();
                valueRejected += inventory.getDenomOfCassette(i + 1) * d.getBillsRejected();
                i++;
            }
            int amountRemaining = this.fiatValueToDispense - valueDispensed;
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Inventory reduction" + Arrays.deepToString(inventory_reduction));
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Rejected bills: "+ Arrays.toString(rejectedBills));

            this.trAdminLogic.setDispenserInventory(inventory_reduction);
            registerRejectedBills(rejectedBills);

            // Only a positive remainder counts as partial; zero or less logs each code as PAID
            // with the amount at the same index in the redemption amounts list.
            if(amountRemaining>0){
                registerPartialRedemption(FileHandler.getCurrentSession().getRedemptionCodes(),amountRemaining,this.fiatValueToDispense,valueRejected);
            }else{
                for(int j=0;j<FileHandler.getCurrentSession().getRedemptionCodes().size();j++) {
                    this.trqrScanLogic.logEvent((String) FileHandler.getCurrentSession().getRedemptionCodes().get(j), "$" + FileHandler.getCurrentSession().getRedemptionAmounts().get(j), "PAID", "Success", valueRejected);
                }
            }

        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Error during dispense", ex);
        }
        // Scheduled outside the try, so the return to the main page happens even after a caught
        // exception.
        this.autoReturn.schedule(returnToLanding, 6, TimeUnit.SECONDS);
    };

    /**
     * Adds this payout's per-cassette rejections to the TMS singleton's totals. If the stored
     * array has a different length, it is replaced rather than summed; equal lengths add
     * element-wise, e.g. {1,0} plus {0,2} gives {1,2}.
     */
    private void registerRejectedBills(int[] rejectedBills) {
        TMS tms = TMS.getInstance();
        int[] oldBills = tms.getRejectedBills();
        if(oldBills.length != rejectedBills.length) {
            tms.setRejectedBills(rejectedBills);
        } else {
            tms.setRejectedBills(IntStream.range(0,rejectedBills.length)
                    .map(i->rejectedBills[i]+oldBills[i]).toArray());
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        super.setHomepage(FileHandler.getCurrentSession().getMainPage());

        this.serverConnection = new ServerConnection("localhost", 8000);
        this.trAdminLogic = new TRAdminLogic(serverConnection);
        this.trqrScanLogic = new TRQRScanLogic(serverConnection);

        // If creating the logic fails, showAndWait blocks until the alert closes, and closing it
        // navigates by stealth mode. initialize then continues with the field still null, so the
        // later dispense step throws inside its try, and only the auto-return remains.
        if(this.trDispenserLogic==null){
            try {
                this.trDispenserLogic = new TRDispenserLogic(serverConnection);
            }catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Cannot create Dispenser Object. Displaying popup", e);
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setHeaderText("No Dispenser Found");
                alert.setContentText("Unable to connect to bill dispenser. Please double check that the power and data cables are fully inserted");
                alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3;");
                alert.setOnCloseRequest(event -> {
                    if (FileHandler.getCurrentSession().isStealthMode()) {
                        this.setDestination("Landing");
                    } else {
                        this.setDestination("TRLanding");
                    }

                });
                alert.showAndWait();
            }
        }

        // These controls start hidden; the dispense step passes them to the dispenser logic along
        // with the amount label.
        this.continueButton.setVisible(false);
        this.instructionLbl.setVisible(false);
        this.progressSpinner.setVisible(false);

        if(FileHandler.isStrongDebrand()){
            sgkLabel.setVisible(false);
        }

        ValidationResult validationResult = FileHandler.getCurrentSession().getValidationResult();
        this.fiatValueToDispense = validationResult.getValue();
        this.updateRedemptionLabel(this.fiatValueToDispense);

        this.dispenserFeed = Executors.newScheduledThreadPool(2);
        this.autoReturn = Executors.newSingleThreadScheduledExecutor();
        // Both executors join the inherited executorServices list.
        this.executorServices.add(dispenserFeed);
        this.executorServices.add(autoReturn);



        // The dispense step starts one second after initialize, off the FX thread.
        dispenserFeed.schedule(this.dispense, 1, TimeUnit.SECONDS);
    }
}
