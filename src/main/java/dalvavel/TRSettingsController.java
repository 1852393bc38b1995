/*
 * Runs the kiosk's TR settings screen. During initialize it reads each setting from a local server
 * on port 8000, sets every toggle's selection and color from the result, and attaches handlers to
 * most buttons. Toggle handlers pick an enable or disable request from a cached session flag or
 * TMS state, then read the setting back to redraw the toggle. Maintenance actions run sudo
 * scripts, talk to the dispensers or bill acceptor, or start background threads, and hand their
 * results to the JavaFX thread with Platform.runLater. The acceptor field is shared by the
 * acceptor test and the navigation handlers. The dots counter, loadingMessage and execService are
 * shared by the two progress animations.
 */
package dalvavel;

import com.qualelia.ebds.api.Acceptor;
import com.qualelia.ebds.api.event.AcceptorEvent;
import com.qualelia.ebds.api.event.AcceptorEventListener;
import com.qualelia.ebds.api.event.EscrowEvent;
import com.qualelia.ebds.api.event.StackedEvent;
import com.qualelia.ebds.api.pub.AcceptorException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;

import dordanor.TRAdminLogic;
import dordanor.TRDispenserLogic;
import dordanor.TRQRScanLogic;

import main.Main;

import utilities.AcceptorFactory;
import utilities.FileHandler;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.OfflineUpdateHelper;
import utilities.PasswordUtil;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.UpdateService;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.dispensers.F53Dispenser;
import utilities.dispensers.TwinF53Dispenser;
import utilities.requests.CheckPrettyNameRequest;
import utilities.requests.DisableBillSizeChoiceRequest;
import utilities.requests.DisableDenominationLockRequest;
import utilities.requests.DisablePayoutRoundingRequest;
import utilities.requests.DisableScanHereRequest;
import utilities.requests.DisableStealthModeRequest;
import utilities.requests.EnableBillSizeChoiceRequest;
import utilities.requests.EnablePayoutRoundingRequest;
import utilities.requests.EnableScanHereRequest;
import utilities.requests.EnableStealthModeRequest;
import utilities.requests.GetBillSizeChoiceRequest;
import utilities.requests.GetPayoutRoundingRequest;
import utilities.requests.GetStealthModeRequest;

/**
 * Application Controller for the TR settings page.
 *
 */

public class TRSettingsController extends Controller {

    // FXML Variables
    @FXML
    private Label dicLbl1, dicLbl2, dicLbl3;
    @FXML
    private Label cLbl1, cLbl2, cLbl3;
    @FXML
    private Label footerLabel;

    // FXML Buttons
    @FXML
    private Button PinBtn, returnBtn, setNameBtn, testBtn, dumpDbBtn, importDbBtn,
            updateBtn,timeBtn, roundingInfoBtn, testAccBtn, resetDbBtn, resetInfoBtn, twinDispenserInfoButton,dispenserSettingsButton,
            disableTestBtn;
    /**
     * The color of each toggle shows the stored state: green means enabled and amber means
     * disabled. The reset methods further down apply these colors.
     */
    @FXML
    private RadioButton BillSizeRadio, StealthModeRadio,payoutRoundingRadio,twinDispenserButton,scanHereRadio;

    /**
     * Set to true while a test dispense runs and back to false at the end of the handler. A second
     * press during the run does nothing.
     */
    private boolean testInProgress = false;

    /**
     * Stays null until testAcceptor connects a device. Every navigation handler checks it for null
     * before calling close, so leaving the page without testing the acceptor is allowed.
     */
    private Acceptor acceptor;

    /**
     * Takes a photo during a test dispense. The photo ID is stored in the session before the
     * upload thread starts.
     */
    private WebcamUtil webcam;
    /**
     * Used only to log the outcome of a test dispense as an event.
     */
    private TRQRScanLogic scanLogic;

    /**
     * Constructor for configuring the controller.
     * The given ServerConnection is replaced by a local one.
     */
    public TRSettingsController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn){
        // Using 'localhost'.
        super(pageID, wp, new ServerConnection("localhost",8000), kn);
    }

    /**
     * Step counter for the dot animations, kept in the range 0 to 3. Both the update and the
     * import animation advance this same counter.
     */
    private int dots = 0;
    /**
     * Written by the dot runnables on an executor thread and read on the JavaFX thread by
     * setUpdateButtonText and setImportButtonText.
     */
    private String loadingMessage = "";
    /**
     * Two-thread scheduler that drives the once-a-second dot animations. The update handler shuts
     * it down after it shows its final result.
     */
    ScheduledExecutorService execService = Executors.newScheduledThreadPool(2);
    /**
     * Appended after loadingMessage in the footer. The leading space separates it from the dots,
     * so the footer reads "Updating.. Please wait…".
     */
    String updateFooterMessage = " Please wait for the machine to reboot " +
            "(up to 5 minutes)";
    /**
     * Footer text shown once the import script is still running after its first check.
     */
    String importFooterMessage = " Importing DB. Please wait for shutdown, then remove USB drive and reboot machine.";

    /**
     * Used only by setInventoryToSixCassettes to read the current dispenser inventory and write a
     * new one.
     */
    private TRAdminLogic trAdminLogic;

    /**
     * Method invoked by JavaFX. Control objects and their
     * handlers go here.
     * @param url - passed on to the superclass
     * @param resourceBundle - passed on to the superclass
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        // This homepage can be replaced later. Every successful requestGetStealthMode call,
        // including the ones made by resetStealthModeRadioColor, sets the homepage to the
        // session's main page.
        setHomepage("TRAdmin");

        // Each helper gets its own ServerConnection object, but every one of them targets
        // localhost on port 8000.
        trAdminLogic = new TRAdminLogic(new ServerConnection("localhost", 8000));

        webcam = new WebcamUtil();
        scanLogic = new TRQRScanLogic(new ServerConnection("localhost", 8000));
        // Closes any open acceptor, then opens the web view page and sets the URL that
        // JavaConnector will load next.
        PinBtn.setOnAction(event -> {
            // Make sure the bill acceptor is not blocking other interfaces
            if (!Objects.isNull(acceptor)) {
                acceptor.close();
            }
            setDestination("WebViewTest");

            JavaConnector.jc.nextUrl = "/tr/choose-pin";

        });
        
      //////////////////Bill Size////////////

        // Reset radio selections to reflect current settings
        JsonObject bscRes = requestGetBillSizeChoice();

        // The toggle is selected only when a reply exists and its Status string equals "true",
        // ignoring case. A null reply, a missing Status, or the boolean fallback from
        // requestGetBillSizeChoice all leave it unselected.
        BillSizeRadio.setSelected(bscRes != null &&
                bscRes.getString("Status", "").equalsIgnoreCase("true"));
        // Sends its own Get request, so the color comes from a second read of the server.
        resetBillSizeRadioColor();


        // Toggle the bill size choice setting
        BillSizeRadio.setOnAction(actionEvent -> {
            // The direction is chosen from the session flag, not from the radio's state. That flag
            // changes only when an enable or disable reply has Status "Success". If the cache is
            // stale, a press sends the request that matches the cache.
            if (FileHandler.getCurrentSession().billSizeChoiceEnabled) {
                requestDisableBillSizeChoice();
            } else {
                requestEnableBillSizeChoice();
            }
            // The selection is read back from the server after the change. This way the toggle
            // shows the stored state even when the enable or disable request failed.
            BillSizeRadio.setSelected(requestGetBillSizeChoice().getString("Status", "").equalsIgnoreCase("true"));
            resetBillSizeRadioColor();
        });
        
      //////////////////Payout Rounding////////////

        // Reset radio selections to reflect current settings
        JsonObject payoutRoundingRes = requestGetPayoutRounding();
        // The result is also cached in the session. The payout enable and disable requests do not
        // update the session, and resetPayoutRoundingRadioColor reads only this cached flag.
        boolean pr = payoutRoundingRes != null &&
                payoutRoundingRes.getString("Status", "").equalsIgnoreCase("true");
        payoutRoundingRadio.setSelected(pr);
        // Keeps the session flag in line with the server. The toggle handler below relies on this
        // flag to pick its direction.
        FileHandler.getCurrentSession().payoutRounding = pr;
        resetPayoutRoundingRadioColor();

        // Toggle the payout rounding setting
        payoutRoundingRadio.setOnAction(event -> {
            // The direction comes from the cached session flag, which is set here and in the
            // handler from each server read.
            if (FileHandler.getCurrentSession().payoutRounding) {
                requestDisablePayoutRounding();
            } else {
                requestEnablePayoutRounding();
            }
            // The state is read back from the server and stored in the session, so the next press
            // picks its direction from this value.
            boolean pr2 = requestGetPayoutRounding().getString("Status", "").equalsIgnoreCase("true");
            payoutRoundingRadio.setSelected(pr2);
            FileHandler.getCurrentSession().payoutRounding = pr2;
            resetPayoutRoundingRadioColor();
        });

        //////////////STEALTH MODE//////////////

        if (!FileHandler.isPermaTR() && !FileHandler.isDemoMode()) {
            // Reset radio selections to reflect current settings
            JsonObject stealthModeRes = requestGetStealthMode();
            // Uses the same selection rule as bill size: Status must be the string "true".
            StealthModeRadio.setSelected(stealthModeRes != null &&
                    stealthModeRes.getString("Status", "").equalsIgnoreCase("true"));
            resetStealthModeRadioColor();

            // Stealth mode can change only when the main server at Main.SERVER_IP answers a ping.
            // The ping happens before any local request is sent.
            StealthModeRadio.setOnAction(actionEvent -> {
                // Starts as false, so an exception during the ping is treated as an unreachable
                // server.
                boolean ping = false;
                try {
                    //Ping Server
                    ServerConnection temp = new ServerConnection(Main.SERVER_IP, 8000);
                    ping = temp.ping();
                } catch (Exception ex) {
                    MultiLogger.logException(MultiLoggerLevel.SEVERE,
                            "\nUnable to ping server for acceptance\n", ex);
                }
                if (ping) {
                    // Disabling needs no further check. Enabling happens only when
                    // requestCheckPrettyName reports Status "Success". Otherwise no request is
                    // sent and the read-back below still redraws the toggle.
                    if (FileHandler.getCurrentSession().stealthMode) {
                        requestDisableStealthMode();
                    } else if (requestCheckPrettyName()) {
                        requestEnableStealthMode();
                    }
                    // Reading the state back also resets the homepage through
                    // requestGetStealthMode.
                    JsonObject stealthModeRes2 = requestGetStealthMode();
                    StealthModeRadio.setSelected(stealthModeRes2 != null &&
                            stealthModeRes2.getString("Status", "").equalsIgnoreCase("true"));
                    resetStealthModeRadioColor();
                } else {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "\n\n5\n\n");
                    StealthModeRadio.setSelected(false);
                    resetStealthModeRadioColor();
                }
            });
        } else {
            // In perma-TR or demo mode the toggle is hidden and no handler is attached, so stealth
            // mode cannot be changed from this page.
            StealthModeRadio.setVisible(false);
        }

        //////////////Scanner//////////////

        resetScanHereRadioColorandSelection();


        // The current value comes from the TMS singleton, and the opposite request is sent to the
        // local server. The replies are ignored. The redraw is queued with runLater, so it reads
        // TMS again after this handler returns.
        scanHereRadio.setOnAction(event -> {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Scan Here Radio Pressed");
                    ServerConnection temp = new ServerConnection("localhost", 8000);
                    if (TMS.getInstance().showScanHere()) {
                        // Turn it off
                        DisableScanHereRequest req = new DisableScanHereRequest();
                        temp.submitRequest(req.compileRequest(), req.getEndpointString());
                    } else {
                        // Turn it on
                        EnableScanHereRequest req = new EnableScanHereRequest();
                        temp.submitRequest(req.compileRequest(), req.getEndpointString());

                    }
                    Platform.runLater(this::resetScanHereRadioColorandSelection);
                }
        );
        scanHereRadio.setFocusTraversable(false);

        if(FileHandler.isPermaTR()){
            // Only the toggle is hidden; its handler stays attached.
            scanHereRadio.setVisible(false);
        }

        /////////////Twin Dispensers..

        twinDispenserButton.setSelected(System.getenv("MACHINE_TYPE")!=null && System.getenv("MACHINE_TYPE").equalsIgnoreCase("8"));
        // MACHINE_TYPE is read from this process's environment. Editing /etc/environment through
        // setMachineType does not change it until the process restarts, which is why the
        // twin-dispenser switch reboots.
        resetTwinDispenserRadioColor();

        // The toggle stays visible only for an exact MACHINE_TYPE of "7" or "8". For example, "8"
        // gives a visible, selected, green toggle; "7" gives a visible, amber one; "5" or no value
        // hides both controls.
        if(System.getenv("MACHINE_TYPE")==null || !Arrays.asList("7", "8").contains(System.getenv("MACHINE_TYPE")))
        {
            //This is not a TR Kiosk or the TR Kiosk Env Var is not set correctly
            twinDispenserButton.setVisible(false);
            twinDispenserInfoButton.setVisible(false);
        }


        // Register buttons for extra buttons on the right
        roundingInfoBtn.setOnAction(event -> showRoundingInfo());

        // Releases the acceptor before moving to the naming page, as the other navigation handlers
        // do.
        setNameBtn.setOnAction(event -> {
            if(!Objects.isNull(acceptor)){
                acceptor.close();
            }
            setDestination("TRSetName");
        });

        setNameBtn.setFocusTraversable(false);

        // Closes the acceptor, then returns to the TR admin page.
        returnBtn.setOnAction(actionEvent -> {
            if (!Objects.isNull(acceptor)) {
                acceptor.close();
            }
            setDestination("TRAdmin");
        });

        returnBtn.setFocusTraversable(false);

        // The whole test runs inside this JavaFX handler: the dispense, the event log and the
        // button text. Only the photo upload runs on a separate thread.
        testBtn.setOnAction(event -> {
            if(!testInProgress) { // ignore presses while a test is already running
                testInProgress = true;
                MultiLogger.log(MultiLoggerLevel.INFO, "Test button pressed");
                boolean pass = false;
                try {
                    TRDispenserLogic dispenserLogic = new TRDispenserLogic(new ServerConnection("localhost", 8000));
                    // A fresh random ID per test. It is stored in the session first so that the
                    // uploaded photo and the session use the same ID.
                    String photoId = UUID.randomUUID().toString();
                    FileHandler.getCurrentSession().setPhotoID(photoId);
                    // The photo is taken at the same time as the dispense instead of before it.
                    new Thread(() -> webcam.takeAndUploadPhoto(false, photoId)).start();

                    // The result is logged as "Success" or "Test Failed" along with the test
                    // event.
                    pass = dispenserLogic.testDispenser();
                    String result = pass ? "Success" : "Test Failed";
                    scanLogic.logEvent("Test Dispense", "", "Complete", result);
                } catch (Exception e) {
                    // After an exception, pass is still false, so the button shows "Test Failed".
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error in dispense: ", e);
                }
                if (pass) {
                    testBtn.setText("Test Successful");
                } else {
                    testBtn.setText("Test Failed");
                }
                // Cleared after the button text is set, which allows the next press.
                testInProgress = false;
            }
        });

        //HIDE TEST DISPENSE BUTTON IF USING ENV VARIABLE
        if(System.getenv().get("DISABLE_TEST_DISPENSE")!=null && System.getenv().get("DISABLE_TEST_DISPENSE").equalsIgnoreCase("true")){
            // Hidden when DISABLE_TEST_DISPENSE is "true" in any case. removeTestDispense writes
            // that value to /etc/environment, so the button stays hidden in later sessions.
            testBtn.setVisible(false);
            disableTestBtn.setVisible(false);
        }


        testBtn.setFocusTraversable(false);
        disableTestBtn.setFocusTraversable(false);

        timeBtn.setFocusTraversable(false);
        // Releases the acceptor, then opens the manual time-setting page.
        timeBtn.setOnAction(actionEvent -> {
            if(!Objects.isNull(acceptor)){
                acceptor.close();
            }
            setDestination("TRSetTime");
        });


        // The manual time button is shown only when the host does not answer within one second.
        // The check runs here inside initialize, so page setup waits for it.
        if (hasInternet()) {
            timeBtn.setVisible(false);
        }

        // Exports database to USB Stick
        dumpDbBtn.setOnAction(event -> {
            try{
                    new Timer();
                    // The password is passed to sudo -S through standard input by
                    // PasswordUtil.writeTo, after the process starts.
                    String password = PasswordUtil.getPassword();
                    // The sudo password goes to sudo -S on its standard input. The script's output
                    // goes to exportLog.txt in the working directory.
                    String[] commands = {"sudo", "-S", "/home/kiosk/exportDB.sh"};
                    // Starting the process does not wait for the script. The handler returns at
                    // once and the result arrives through onExit.
                    Process p = new ProcessBuilder(commands).redirectOutput(new File("exportLog.txt")).start();
                    PasswordUtil.writeTo(p, password);
                    // The exit value is read once the script has ended, off the FX thread; the
                    // labels are then set on the FX thread.
                    p.onExit().thenAccept(ended -> Platform.runLater(() -> {
                        // return value of 1 from exportDB script signifies no USB drive detected
                        if (ended.exitValue() == 1) {
                            // Every exit value other than 1 takes the success branch.
                            footerLabel.setText(" Export Error: No USB Drive Detected!");
                        } else {
                            dumpDbBtn.setText("DB Exported!");
                            footerLabel.setText("DB Exported. You may now remove the USB drive.");
                        }
                    }));
            } catch (Exception e) {
                // Reached only when getting the password, starting the process or writing to it
                // throws. The exception message is shown in the footer.
                dumpDbBtn.setText("failure :(");
                MultiLogger.log(MultiLoggerLevel.SEVERE, e.getMessage());
                footerLabel.setText(e.getMessage());
                e.printStackTrace();
            }
        });

        // Imports database from USB Stick
        importDbBtn.setOnAction(event -> {
            try{
                    String password = PasswordUtil.getPassword();
                    // The same sudo -S pattern as export. The output goes to importLog.txt in the
                    // working directory.
                    String[] commands = {"sudo", "-S", "/home/kiosk/importDB.sh"};
                    Process p = new ProcessBuilder(commands).redirectOutput(new File("importLog.txt")).start();
                    PasswordUtil.writeTo(p, password);
                    // This 200 ms pause runs on the JavaFX thread. It gives the script time to
                    // exit when no drive is present.
                    Thread.sleep(200);

                    // if the script has already exited, no USB drive was detected
                    if (!p.isAlive()) {
                        footerLabel.setText(" Import Error: No USB Drive Detected!");
                    } else {
                        // The first animation tick comes one second later and overwrites the
                        // footer with the dots plus importFooterMessage.
                        startDoImportDots();
                        footerLabel.setText(importFooterMessage);
                    }
            } catch (Exception e) {
                importDbBtn.setText("failure :(");
                MultiLogger.log(MultiLoggerLevel.SEVERE, e.getMessage());
                footerLabel.setText(e.getMessage());
                e.printStackTrace();
            }
        });

        // Steps 1 to 7 run in order on a new thread. Each OfflineUpdateHelper call gets a callback
        // that posts its progress messages to the footer on the JavaFX thread. The first step that
        // returns false sets a footer message and ends the thread.
        updateBtn.setOnAction(event -> {
            // Run update operations in a separate thread to avoid UI freezing
            new Thread(() -> {
                try {
                    // Step 1: Create media directory
                    if (!OfflineUpdateHelper.createMediaDirectory(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        Platform.runLater(() ->
                                footerLabel.setText("Failed to create media directory."));
                        return;
                    }

                    // Step 2: Mount USB drive
                    if (!OfflineUpdateHelper.mountDrive(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        // If no drive can be mounted, the handler tries an online update instead.
                        // The ping and the update check run inside this runLater block, on the
                        // JavaFX thread.
                        Platform.runLater(() -> {
                            footerLabel.setText("Failed to mount USB drive.");
                            //try to update w/ internet
                            boolean ping = serverConnection.ping();
                            // Reachable with an update: ask to update. Reachable without one:
                            // report up to date. Unreachable: show the no-USB dialog.
                            if (ping) {
                                if (UpdateService.updateAvailableManual()) { //update available
                                    showOnlineUpdateDialog();

                                } else {
                                    showInfoDialog("Kiosk Fully Updated", "This kiosk already has the latest software.");
                                }
                            } else {
                                showNoUsbDialog();
                            }
                        });
                        return;
                    }

                    // Step 3: Check if update file exists
                    if (!OfflineUpdateHelper.checkOfflineUpdateExists(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        Platform.runLater(() ->
                                footerLabel.setText("No update found on USB drive."));
                        return;
                    }

                    // Step 4: Create secure update directory
                    if (!OfflineUpdateHelper.createSecureUpdateDirectory(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        Platform.runLater(() ->
                                footerLabel.setText("Failed to create directory (2)."));
                        return;
                    }

                    // Step 5: Copy update file
                    if (!OfflineUpdateHelper.copyOfflineUpdate(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        Platform.runLater(() ->
                                footerLabel.setText("Failed to copy update files."));
                        return;
                    }

                    // Step 6: Unzip update file
                    if (!OfflineUpdateHelper.unzipOfflineUpdate(message ->
                            Platform.runLater(() -> footerLabel.setText(message)))) {
                        Platform.runLater(() ->
                                footerLabel.setText("Failed to decompress update files, may be corrupted."));
                        return;
                    }

                    // Start update dots animation
                    Platform.runLater(() -> {
                        startDoUpdateDots();
                        footerLabel.setText(updateFooterMessage);
                    });

                    // Step 7: Run update script
                    boolean success = OfflineUpdateHelper.runUpdateScript(message ->
                            Platform.runLater(() -> footerLabel.setText(message)));

                    // Final UI feedback
                    Platform.runLater(() -> {
                        // success is the value runUpdateScript returned. A failure also opens the
                        // error dialog.
                        if (success) {
                            footerLabel.setText("Update successful.");
                        } else {
                            footerLabel.setText("Update failed.");
                            showInstallationErrorDialog();
                        }

                        // Clean up
                        execService.shutdown();
                    });

                } catch (Exception e) {
                    // Catches any exception from steps 1 to 7. All UI changes and logging are
                    // moved onto the JavaFX thread.
                    Platform.runLater(() -> {
                        updateBtn.setText("failure :(");
                        footerLabel.setText("Error Updating. If USB drive unrecognized, reboot and try again.");
                        MultiLogger.logException(MultiLoggerLevel.SEVERE, "Error while updating", e);
                        e.printStackTrace();
                    });
                }
            }).start();
        });

        // Both runnables are queued on the JavaFX thread in order: first the footer text, then
        // testAcceptor. testAcceptor starts its own connection thread.
        testAccBtn.setOnAction(actionEvent -> {
            Platform.runLater(() -> footerLabel.setText("Connecting to bill acceptor..."));
            Platform.runLater(testAcceptor);
        });

        // Shows a warning about resetting the database.
        resetInfoBtn.setOnAction(actionEvent -> showResetInfo());

        // Asks for confirmation before removeTestDispense runs, because the removal is also
        // written to /etc/environment.
        disableTestBtn.setOnAction(event -> {
            Alert alert = new Alert(Alert.AlertType.NONE);
            alert.setHeaderText("Remove Test Dispense?");
            alert.setContentText("Are you sure? This will PERMANENTLY REMOVE the Test Dispense button and functionality.");
            alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3; -fx-font-size: 20");

            ButtonType removeButton = new ButtonType("Remove");
            ButtonType cancelButton = new ButtonType("Cancel");

            // Cancel is listed first, and Remove is shown in red.
            alert.getButtonTypes().setAll(cancelButton, removeButton);
            alert.getDialogPane().lookupButton(removeButton).setStyle("-fx-background-color: #ff4444; -fx-text-fill: white;");
            alert.getDialogPane().lookupButton(cancelButton).setStyle("-fx-background-color: #e0e0e0; -fx-text-fill: black;");

            // showAndWait blocks until the dialog closes. Only the Remove choice triggers the
            // removal; any other way of closing does nothing.
            alert.showAndWait().ifPresent(buttonType -> {
                if (buttonType == removeButton) {
                    removeTestDispense();
                }
            });
        });

        twinDispenserInfoButton.setOnAction(event -> {
            showInfoDialog("Twin Dispenser Mode", "This kiosk can use 2 Fujitsu F53 dispensers. This setting switches between single- and double-dispenser mode.");
        });

        // The current MACHINE_TYPE sets the direction: "8" switches back to one dispenser, and
        // anything else tries to add a second one. Both paths run on the JavaFX thread and end
        // with a reboot dialog when they succeed.
        twinDispenserButton.setOnAction(event -> {
            if (System.getenv("MACHINE_TYPE") != null && System.getenv("MACHINE_TYPE").equalsIgnoreCase("8")) {
                Platform.runLater(()->{
                    twinDispenserButton.setText("Please Wait..");
                    disableTwinDispensers();
                    twinDispenserButton.setText("2nd Dispenser");
                });
            } else {
                Platform.runLater(()->{
                    twinDispenserButton.setText("Please Wait..");
                    enableAndTestTwinDispensers();
                    twinDispenserButton.setText("2nd Dispenser");
                });
            }

        });

        // Opens the dispenser calibration page.
        dispenserSettingsButton.setOnAction(event -> {
            setDestination("F53Calibration");
        });
    }

    /**
     * Hides the test buttons for this session and writes DISABLE_TEST_DISPENSE=true to
     * /etc/environment, so initialize hides them again after a restart.
     */
    private void removeTestDispense() {
        // Hide the buttons immediately in the UI
        Platform.runLater(() -> {
            testBtn.setVisible(false);
            testBtn.setFocusTraversable(false);
            disableTestBtn.setVisible(false);
            disableTestBtn.setFocusTraversable(false);
        });

        // Set environment variable using sudo
        String password = PasswordUtil.getPassword();
        // The append is done by a bash shell started through sudo, so the >> redirection runs with
        // root rights. The newline before and after keeps the entry on its own line even if the
        // file does not end with a newline. Each call appends another copy of the line.
        String[] commands = {
                "sudo",
                "-S",
                "bash",
                "-c",
                "echo -e \"\\nDISABLE_TEST_DISPENSE=true\\n\" >> /etc/environment"
        };

        try {
            // Waits for the shell to finish. A failure is logged without the exception details,
            // and the buttons stay hidden anyway.
            PasswordUtil.startSudo(password, commands).waitFor();  // Wait for command to complete
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, "Error disabling test dispense");
        }
    }

    /**
     * Offered only when the online check finds an update. Confirming stops background services and
     * opens the Updating page. Cancel does nothing.
     */
    private void showOnlineUpdateDialog() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle("Update Available");
        alert.setHeaderText("Update Available");
        alert.setContentText("A software update is available. Download and update now?");

        // Create custom buttons
        ButtonType updateButton = new ButtonType("Update");
        ButtonType cancelButton = new ButtonType("Cancel");

        // Remove default buttons and add our custom ones
        alert.getButtonTypes().setAll(cancelButton, updateButton);

        // Set styling
        alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 2; -fx-font-size: 20;");

        // Update is shown in green and Cancel in grey. Cancel is placed first in the button list.
        alert.getDialogPane().lookupButton(updateButton).setStyle("-fx-background-color: #07d403;-fx-text-fill: black;");
        alert.getDialogPane().lookupButton(cancelButton).setStyle("-fx-background-color: #bfbfbf;-fx-text-fill: black;");

        Platform.runLater(() -> {
            alert.showAndWait().ifPresent(buttonType -> {
                if (buttonType == updateButton) {
                    // User chose to update
                    endBackgroundServices();
                    setDestination("Updating");
                }
            });
        });
    }

    private void showInstallationErrorDialog() {
        showInfoDialog("Offline Update Failed", "There was an issue with the update. Please contact support or reboot manually.");
    }

    /**
     * Shown when no drive mounted and the server did not answer the ping, so neither update path
     * can go ahead.
     */
    private void showNoUsbDialog() {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("No Update Stick Detected");
        alert.setHeaderText("No Update Stick Detected");
        alert.setContentText("To update this kiosk, connect to the Internet " +
                "or insert a USB update stick. \nIf an update stick is currently inserted, " +
                "it is not recognized by the system. Please leave the stick plugged in, reboot the " +
                "kiosk, and try again.");
        // Create custom button
        ButtonType okButton = new ButtonType("OK");

        // Remove default buttons and add our custom one
        alert.getButtonTypes().setAll(okButton);

        // Set styling
        alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 2; -fx-font-size: 20;");
        // The minimum width makes room for the long message text.
        alert.getDialogPane().setMinWidth(600);
        alert.getDialogPane().lookupButton(okButton).setStyle("-fx-background-color: #07d403;-fx-text-fill: black;");

        // Queued with runLater, so the dialog opens after the current handler returns.
        Platform.runLater(alert::showAndWait);
    }

    /**
     * Runs on the JavaFX thread. Creating the acceptor happens on a new thread, and the result is
     * applied back on the JavaFX thread. One bill completes a test: the escrow event shows its
     * value and stacks it, then the stacked event closes the acceptor. For example, a $20 bill
     * shows "$20 Bill Detected. Test Complete.".
     */
    private Runnable testAcceptor = () -> {
        footerLabel.setText("Connecting to acceptor...");
        new Thread(() -> {
            try{
                Acceptor result = AcceptorFactory.createAcceptor();
                Platform.runLater(() -> {
                    if (result != null) {
                        // Storing it in the field lets the navigation handlers close it if the
                        // user leaves before a bill is stacked.
                        acceptor = result;
                        acceptor.addAcceptorEventListener(new AcceptorEventListener() {
                            @Override
                            public void acceptorEventOccurred(AcceptorEvent acceptorEvent) {
                                try {
                                    if (acceptorEvent instanceof EscrowEvent) {
                                        // The bill value is cast to int before it is shown.
                                        int billValue = (int) acceptor.getBill().getValue();

                                        // Update UI on JavaFX Application Thread
                                        Platform.runLater(() -> {
                                            footerLabel.setText("$" + billValue + " Bill Detected. Test Complete.");
                                        });
                                        // Stacking the escrowed bill causes the StackedEvent
                                        // handled below.
                                        acceptor.escrowStack();
                                    } else if (acceptorEvent instanceof StackedEvent) {
                                        // Closing after the stack ends the test and releases the
                                        // device.
                                        acceptor.close();
                                    }
                                } catch (Exception e) {
                                    // Errors from reading, stacking or closing are logged and do
                                    // not reach the UI.
                                    MultiLogger.log(MultiLoggerLevel.EXCEPTION, String.valueOf(e));
                                }
                            }
                        });

                        footerLabel.setText("Acceptor Connected. Insert a bill.");

                        try {
                            // Bills are accepted only after the listener is registered, so the
                            // first escrow event is not missed.
                            acceptor.setEnableAcceptance(true);
                            acceptor.setDisconnectTimeout(8000);
                        } catch (AcceptorException e1) {
                            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error Enabling  Acceptor", e1);
                        }
                    } else {
                        // A null from the factory means no device was found. That is reported
                        // differently from an exception.
                        footerLabel.setText("No Acceptor Detected!");
                    }
                });
            } catch (Exception e) {
                // Exceptions from createAcceptor are logged and reported on the JavaFX thread.
                Platform.runLater(() -> {
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error connecting to Acceptor", e);
                    footerLabel.setText("Error connecting to Acceptor");
                });
            }

        }).start();
    };

    TimerTask clearBottomText = new TimerTask(){
        @Override
        public void run(){
            footerLabel.setText(" ");
        }
    };

    // Returns whether the server host is reachable
    private boolean hasInternet() {
        try{
            // Attempt to resolve/connect to the specified host with a timeout of 1000ms
            InetAddress address = InetAddress.getByName("updates.kiosk.example");
            // Returns false if the host does not answer within 1000 ms. A name-resolution failure
            // throws and is caught below, which also gives false.
            return address.isReachable(1000);
        } catch (Exception e){
            // If network issue
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, e.toString());
            return false;
        }
    }

    // Getting the information ready for the update task:
    private Runnable setUpdateButtonText = () ->
    {
        // Runs on the JavaFX thread. For example, with loadingMessage "Updating.." the button
        // shows "Updating.." and the footer shows "Updating.. Please wait for the machine to
        // reboot (up to 5 minutes)".
        updateBtn.setText(loadingMessage);
        footerLabel.setText(loadingMessage + updateFooterMessage);
    };

    /**
     * Import version of the runnable above. It updates importDbBtn and uses importFooterMessage.
     */
    private Runnable setImportButtonText = () -> {
        importDbBtn.setText(loadingMessage);
        footerLabel.setText(loadingMessage + importFooterMessage);
    };

    //icon pressed that displays info about payout rounding
    private void showRoundingInfo() {
        // Example for payout rounding: with no $1 bills, a $37 ticket pays $35, rounded down to a
        // multiple of $5.
        showInfoDialog("Payout Rounding",
                "This setting makes the kiosk pay tickets to the nearest $5 increment (rounded down) if it doesn't have exact change. " +
                        "For instance, if the kiosk has no $1 bills and a $37 ticket is scanned, it will dispense $35.");
    }

    private void showResetInfo() {
        showInfoDialog("Reset Database",
                "WARNING: This will reset the database to its original state. Cassette balances, pairing codes, and event history " +
                        "will be wiped! Use only if the database is corrupted during an update, or if you want to wipe all data on this machine.");
    }

    /**
     * The dialog is built inside runLater, so callers on any thread can use it. show does not
     * block, and the single Ok button closes the dialog.
     */
    private void showInfoDialog(String header, String content) {
        Platform.runLater(() -> {
            // Create the custom dialog.
            Dialog<String> dialog = new Dialog<>();

            // Set the button types.
            ButtonType type = new ButtonType("Ok", ButtonBar.ButtonData.OK_DONE);
            dialog.getDialogPane().getButtonTypes().add(type);

            dialog.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3; -fx-font-size: 20");
            dialog.setHeaderText(header);
            dialog.setContentText(content);
            dialog.show();
        });
    }

    /**
     * Calls runLater while the kiosk is updating/importing to show that it's not frozen
     */
    private void startDoUpdateDots(){
        // The first tick comes after one second and then one every second. The executor is also
        // added to the inherited executorServices list.
        execService.scheduleAtFixedRate(doUpdateDots, 1, 1, TimeUnit.SECONDS);
        executorServices.add(execService);
    }


    /**
     * Runs on an executor thread. Each tick moves dots forward one step and posts the text change
     * to the JavaFX thread. Steps 0 to 3 give "Updating" with zero to three dots, then the counter
     * wraps to 0, so the cycle repeats every four seconds.
     */
    private Runnable doUpdateDots = () -> {
        if (dots == 0) {
            loadingMessage = "Updating";
            dots++;
        } else if (dots == 1) {
            loadingMessage = "Updating.";
            dots++;
        } else if (dots == 2) {
            loadingMessage = "Updating..";
            dots++;
        } else if (dots == 3) {
            loadingMessage = "Updating...";
            // Wrapping here keeps dots in the range 0 to 3. If the counter somehow held another
            // value, no branch would match and the message would stay unchanged.
            dots = 0;
        }
        Platform.runLater(setUpdateButtonText);
    };


    /**
     * Schedules the import animation on the same executor with the same timing as the update
     * animation.
     */
    private void startDoImportDots(){
        execService.scheduleAtFixedRate(doImportDots, 1, 1, TimeUnit.SECONDS);
        executorServices.add(execService);
    }

    /**
     * Same four-step cycle as doUpdateDots with the word "Importing". It shares the dots counter,
     * so it may start partway through the cycle.
     */
    private Runnable doImportDots = () -> {
        if (dots == 0) {
            loadingMessage = "Importing";
            dots++;
        } else if (dots == 1) {
            loadingMessage = "Importing.";
            dots++;
        } else if (dots == 2) {
            loadingMessage = "Importing..";
            dots++;
        } else if (dots == 3) {
            loadingMessage = "Importing...";
            dots = 0;
        }
        Platform.runLater(setImportButtonText);
    };

    /**
     * Makes its own Get request instead of reading the radio. Green when Status is the string
     * "true", amber otherwise. On success it also resets the homepage.
     */
    public void resetStealthModeRadioColor() {
        JsonObject stealthModeRes = requestGetStealthMode();
        if (stealthModeRes != null && stealthModeRes.getString("Status", "").equalsIgnoreCase("true")) {
            //enabled
            StealthModeRadio.setStyle("-fx-background-color: #07d403;");

        } else {
            StealthModeRadio.setStyle("-fx-background-color: #FCC200;");
        }
    }

    /**
     * Sends a new Get request. Green only when Status is the string "true", amber otherwise,
     * including for the boolean fallback reply.
     */
    public void resetBillSizeRadioColor() {
        JsonObject billSizeChoiceResult = requestGetBillSizeChoice();
        if (billSizeChoiceResult != null && billSizeChoiceResult.getString("Status", "").equalsIgnoreCase("true")) {
            //enabled
            BillSizeRadio.setStyle("-fx-background-color: #07d403;");

        } else {
            BillSizeRadio.setStyle("-fx-background-color: #FCC200;");
        }
    }

    /**
     * Uses the cached session flag instead of asking the server. It is correct only when the flag
     * was updated before this call, as the payout code above does.
     */
    public void resetPayoutRoundingRadioColor() {
        if (FileHandler.getCurrentSession().payoutRounding) {
            payoutRoundingRadio.setStyle("-fx-background-color: #07d403;");
        } else {
            payoutRoundingRadio.setStyle("-fx-background-color: #FCC200;");
        }
    }
    /**
     * Goes by the process's MACHINE_TYPE: "8" in any case is green, any other value or no value is
     * amber.
     */
    public void resetTwinDispenserRadioColor() {
        if (System.getenv("MACHINE_TYPE")!=null && System.getenv("MACHINE_TYPE").equalsIgnoreCase("8")) {
            twinDispenserButton.setStyle("-fx-background-color: #07d403;");
        } else {
            twinDispenserButton.setStyle("-fx-background-color: #FCC200;");
        }
    }

    // Changes the radio selection and color to reflect the current scan-here setting
    public void resetScanHereRadioColorandSelection() {
        // Sets both the color and the selection from TMS, so the toggle shows the stored state
        // whatever the click did.
        if (TMS.getInstance().showScanHere()) {
            scanHereRadio.setStyle("-fx-background-color: #07d403;");
            scanHereRadio.setSelected(true);
        } else {
            scanHereRadio.setStyle("-fx-background-color: #FCC200;");
            scanHereRadio.setSelected(false);
        }
    }

    /**
     * Uses a new local connection for each call. The session flag is set only when the reply's
     * Status equals "Success", ignoring case. A null reply or a missing or non-string Status
     * throws inside the try block; the exception is printed and the reply, which may be null, is
     * returned.
     */
    public JsonObject requestEnableBillSizeChoice() {
        JsonObject serverResponse = null;
        EnableBillSizeChoiceRequest smmReq = new EnableBillSizeChoiceRequest();

        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());
            if (serverResponse.getString("Status").equalsIgnoreCase("Success")) {
                FileHandler.getCurrentSession().billSizeChoiceEnabled = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;

    }

    /**
     * Mirror of the enable request. The session flag becomes false only on a "Success" status, and
     * any exception is printed while the reply, or null, is returned.
     */
    public JsonObject requestDisableBillSizeChoice() {
        JsonObject serverResponse = null;
        DisableBillSizeChoiceRequest smmReq = new DisableBillSizeChoiceRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());

            if (serverResponse.getString("Status").equalsIgnoreCase("Success")) {
                FileHandler.getCurrentSession().billSizeChoiceEnabled = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Returns the server's reply unchanged. The catch block returns the fallback object instead of
     * null.
     */
    public JsonObject requestGetBillSizeChoice() {
        JsonObject serverResponse = null;

        GetBillSizeChoiceRequest smmReq = new GetBillSizeChoiceRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure this returns {"Status": false}. Note that this is a JSON boolean, so
            // callers read Status with getString("Status", ""), which takes it, like a reply
            // without Status, as off.
            return Json.createObjectBuilder().add("Status", false).build();
        }
        return serverResponse;
    }

    /**
     * Same fallback as the bill size read: a JSON boolean Status of false, which callers read as
     * off.
     */
    public JsonObject requestGetPayoutRounding() {
        JsonObject serverResponse = null;

        GetPayoutRoundingRequest prReq = new GetPayoutRoundingRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(prReq.compileRequest(), prReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return Json.createObjectBuilder().add("Status", false).build();
        }

        return serverResponse;
    }

    /**
     * Unlike the bill size and stealth requests, this does not touch the session. The toggle
     * handler updates the session after it reads the setting back.
     */
    public JsonObject requestEnablePayoutRounding() {
        JsonObject serverResponse = null;
        EnablePayoutRoundingRequest eprReq = new EnablePayoutRoundingRequest();

        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(eprReq.compileRequest(), eprReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Sends only the request and returns the reply, or null after an exception. The session flag
     * is updated by the caller.
     */
    public JsonObject requestDisablePayoutRounding() {
        JsonObject serverResponse = null;
        DisablePayoutRoundingRequest dprReq = new DisablePayoutRoundingRequest();

        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(dprReq.compileRequest(), dprReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Sets the session stealth flag only when the server returns Status "Success". The stealth
     * toggle's handler uses that flag to choose its direction.
     */
    public JsonObject requestEnableStealthMode() {
        JsonObject serverResponse = null;
        EnableStealthModeRequest smmReq = new EnableStealthModeRequest();

        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());
            if (serverResponse.getString("Status").equalsIgnoreCase("Success")) {
                FileHandler.getCurrentSession().stealthMode = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;

    }

    /**
     * Clears the session stealth flag only on a "Success" status. Any other reply leaves it as it
     * was.
     */
    public JsonObject requestDisableStealthMode() {
        JsonObject serverResponse = null;
        DisableStealthModeRequest smmReq = new DisableStealthModeRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());

            if (serverResponse.getString("Status").equalsIgnoreCase("Success")) {
                FileHandler.getCurrentSession().stealthMode = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * On success the homepage is reset to the session's main page after every call. On an
     * exception the method returns the boolean fallback and leaves the homepage as it was.
     */
    public JsonObject requestGetStealthMode() {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;

        GetStealthModeRequest smmReq = new GetStealthModeRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(smmReq.compileRequest(),
                    smmReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return Json.createObjectBuilder().add("Status", false).build();
        }
        // To refresh if Stealth mode main menu needs to change 
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        return serverResponse;

    }
    
    /**
     * Sends a denomination lock disable request to the local server and returns the reply, or null
     * after an exception.
     */
    public JsonObject requestDisableDenomLock() {
        JsonObject serverResponse = null;
        DisableDenominationLockRequest ddlReq = new DisableDenominationLockRequest();
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(ddlReq.compileRequest(), ddlReq.getEndpointString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Uses the no-argument ServerConnection and submitV8Request, unlike the other requests. Every
     * path returns true or false, never null. The result is true only when Status equals
     * "Success", ignoring case.
     */
    public Boolean requestCheckPrettyName() {
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;

        CheckPrettyNameRequest smmReq = new CheckPrettyNameRequest();
        try {
            ServerConnection temp = new ServerConnection();
            serverResponse = temp.submitV8Request(smmReq.compileRequest(),
                    smmReq.getEndpointString());

            if (serverResponse.getString("Status").equalsIgnoreCase("Success")) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Order: write the one-dispenser config, restart the service, connect to the first dispenser,
     * set MACHINE_TYPE=7, then show the dialog. An exception at any step stops the rest, so
     * MACHINE_TYPE is written only after the dispenser connects. A failure is only logged.
     */
    private void disableTwinDispensers()
    {
        //first modify new Envoy Settings:
        try {
            modifyEnvoySettingsForOneDispenser();
            restartEnvoy();
            //try to connect to 1st dispenser:
            new F53Dispenser();
            setMachineType("7");
            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setHeaderText("Success");
            alert.setContentText("Dispenser connected successfully. The system will reboot now.");
            alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3; -fx-font-size: 20");

            // The reboot starts when the dialog closes, so the new MACHINE_TYPE takes effect in
            // the next process.
            alert.setOnHidden(event -> {
                try {
                    FileHandler.reboot();
                } catch (Exception e) {
                    MultiLogger.log(MultiLoggerLevel.EXCEPTION, "Can't reboot");
                }
            });

            alert.show();


        } catch (Exception e)
        {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error turning off twin dispenser mode", e);
        }
    }

    // This turns on MACHINE_TYPE=8
    private void enableAndTestTwinDispensers()
    {

        // connect to second dispenser!
        try {
            //ADD LINES TO ENVOY

            modifyEnvoySettingsForSecondDispenser();
            // The service restart must finish before the twin dispenser is constructed, so the new
            // config is loaded first.
            restartEnvoy();

            new TwinF53Dispenser(true);
            // MACHINE_TYPE=8 is written only if constructing the twin dispenser did not throw.
            setMachineType("8");

            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Success");
            alert.setContentText("Second Dispenser connected successfully. The system will reboot now.");
            alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3; -fx-font-size: 20");

            // Cassettes 4 to 6 are added to the inventory before the alert appears, so the reboot
            // starts with six cassettes.
            setInventoryToSixCassettes();


            alert.setOnHidden(event -> {
                try {
                    FileHandler.reboot();
                } catch (Exception e) {
                    MultiLogger.log(MultiLoggerLevel.EXCEPTION, "Can't reboot");
                }
            });

            alert.show();

        }
        catch (Exception e)
        {
            // Any failure in the sequence ends up here, whether from the file write, the restart,
            // the connection or the inventory. showAndWait keeps the error visible until it is
            // closed.
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "ERROR turning on Twin Dispenser Mode", e);
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle("CAN'T CONNECT");
            alert.setContentText("Unable to connect to a second dispenser. Make sure it is powered and connected to the motherboard");
            alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 3; -fx-font-size: 20; -fx-min-width:300");

            alert.showAndWait();
        }
    }

    /**
     * Writes two device sections, one per serial port, with the same type and communication IDs.
     */
    private void modifyEnvoySettingsForSecondDispenser() throws IOException, InterruptedException {
        // Make this user the owner to allow writing, without making the file writable by others
        String password = PasswordUtil.getPassword();
        // The chown must finish before the FileWriter below opens the file, which is why waitFor
        // is called. If waitFor were removed, the write could race the owner change and throw
        // an IOException.
        String[] commands = {"sudo", "-S", "chown", System.getProperty("user.name"), "/var/opt/ARCA/envoy/register/envoy.ini"};
        PasswordUtil.startSudo(password, commands).waitFor();

        // Write new configuration
        String fileName = "/var/opt/ARCA/envoy/register/envoy.ini";
        String data = """
                [DEVREG.F53]
                SERIAL_PORT = "/dev/ttyS1"
                DEVICE_TYPE_ID = 2
                COMM_TYPE_ID = 1
                
                [DEVREG.F53B]
                SERIAL_PORT = "/dev/ttyS0"
                DEVICE_TYPE_ID = 2
                COMM_TYPE_ID = 1
                """;

        // The false flag truncates the file, so its whole content becomes the text above.
        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, false));
        writer.write(data);
        writer.close();
    }

    /**
     * Replaces the config with only the first dispenser's section, so any second section is
     * dropped.
     */
    private void modifyEnvoySettingsForOneDispenser() throws IOException, InterruptedException {
        // Make this user the owner to allow writing, without making the file writable by others
        String password = PasswordUtil.getPassword();
        String[] commands = {"sudo", "-S", "chown", System.getProperty("user.name"), "/var/opt/ARCA/envoy/register/envoy.ini"};
        // Waited on for the same reason as in the two-dispenser version: the owner change must
        // finish before the file is opened.
        PasswordUtil.startSudo(password, commands).waitFor();

        // Write new configuration
        String fileName = "/var/opt/ARCA/envoy/register/envoy.ini";
        String data = """
                [DEVREG.F53]
                SERIAL_PORT = "/dev/ttyS1"
                DEVICE_TYPE_ID = 2
                COMM_TYPE_ID = 1
                """;
        // Overwrites the file, so it holds only the one section above.
        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, false));
        writer.write(data);
        writer.close();
    }

    /**
     * Waits for systemctl to return, then gives the restarted service five more seconds before the
     * callers construct a dispenser.
     */
    private void restartEnvoy() throws IOException, InterruptedException {
        // re-start envoy server
        String password = PasswordUtil.getPassword();
        String[] commands = {"sudo", "-S", "systemctl", "restart", "envoy"};
        PasswordUtil.startSudo(password, commands).waitFor();
        Thread.sleep(5000);
    }
    /**
     * Runs awk in place on /etc/environment. Each line starting with MACHINE_TYPE= is replaced
     * with the new value and found is set; every other line is printed unchanged by the 1 rule.
     * For example, type "8" turns MACHINE_TYPE=7 into MACHINE_TYPE=8. If no line matched, the END
     * rule prints a MACHINE_TYPE line. The type text is built into the script as given; callers
     * pass "7" or "8".
     */
    private void setMachineType(String type) throws IOException, InterruptedException {
        String password = PasswordUtil.getPassword();
        String[] commands = {
                "sudo",
                "-S",
                "awk",
                "-i",
                "inplace",
                "/^MACHINE_TYPE=/{" +
                        "found=1; " +
                        "print \"MACHINE_TYPE=" + type + "\"; " +
                        "next} " +
                        "1; " +
                        "END{if(!found)print \"MACHINE_TYPE=" + type + "\"}",
                "/etc/environment"
        };
        // Waits for awk to finish before the caller moves on.
        PasswordUtil.startSudo(password, commands).waitFor();
    }

    /**
     * Each row is {denomination, quantity, previous quantity}. Cassettes 1 to 3 keep their values;
     * for example, 50 $1 bills with 60 before stays {1, 50, 60}. Cassettes 4 to 6 are added as
     * 20-denomination with counts of zero.
     */
    private void setInventoryToSixCassettes() {
        TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
        trAdminLogic.setDispenserInventory(new int[][] {
                {inv.getDenomOfCassette(1), inv.getQuantityInCassette(1), inv.getPrevQuantityInCassette(1)},
                {inv.getDenomOfCassette(2), inv.getQuantityInCassette(2), inv.getPrevQuantityInCassette(2)},
                {inv.getDenomOfCassette(3), inv.getQuantityInCassette(3), inv.getPrevQuantityInCassette(3)},
                {20, 0, 0},
                {20, 0, 0},
                {20, 0, 0}
        });
    }
}
