/*
 * Drives a kiosk page where scanned pairing codes are bound, unbound, replaced or wiped through
 * server requests, and the stored codes are listed as cards. A task on monitorBC polls the scanner
 * once a second. Each new code is shown in CodeField and sorted by checkCodeMatch into exact,
 * printer, zeros or none, and that result decides which action buttons are visible. Each action
 * handler sends a request through trPairingLogic, writes a result message into errMsg, schedules
 * flashInvalidHeader on flFeed to show it for three seconds, and then rebuilds the list. The
 * fields pairingCode, lastAttemptedCode, headerText and errMsg are shared by the polling thread,
 * the header thread and the FX thread.
 */
package dalvavel;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.json.JsonArray;
import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.TRPairingLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.scanners.ScannerFactory;
import utilities.scanners.ScannerInterface;

/**
 * This class controls the ticket reader pairing page. Scanned pairing codes can be added, replaced, removed or wiped.
 *
 */
public class TRPairingController extends Controller
{
    @FXML private Button AddCodeBtn, WipeCodesBtn, cancelBtn, removeCodeBtn, replaceCodeBtn;
    @FXML private Label HeaderLabel,CodeField, CodeReadout, statusLbl,listLabel;
    @FXML private GridPane mainPane;
    /**
     * Replaced with a new VBox on every renderGamesList call, so findByCode always searches the
     * latest list and returns null before the first render.
     */
    private VBox codeListContainer;


    private TRPairingLogic trPairingLogic;
    private ElementLogic elementLogic;
    private TRQRScanLogic scanLogic;

    private WebcamUtil webcamUtil;
    private ScheduledExecutorService flFeed, monitorBC;
    private ScannerInterface scanner;

    /**
     * pairingCode holds the scanned code waiting for an action, and Add, Remove and Replace set it
     * back to null. lastAttemptedCode keeps the previous scan so a repeated read of the same code
     * is ignored.
     */
    private String pairingCode, lastAttemptedCode;
    private List<String> pairedCodes;
    private String headerText = "Scan your Pairing Code";
    /**
     * The message the next header flash shows; handlers overwrite it just before scheduling
     * flashInvalidHeader, which then restores this default.
     */
    private String errMsg = "Invalid Pairing Code";

    /**
     * Touches a JavaFX control, so it is only ever passed to Platform.runLater.
     */
    private Runnable updateHeader = () -> HeaderLabel.setText(headerText);

    /**
     * Runs on flFeed, a single-thread executor, so flashes queued by quick button presses show one
     * after another instead of overlapping. The header text is saved first and put back after the
     * pause.
     */
    private Runnable flashInvalidHeader = () ->
    {
        String previousHeader = headerText;
        headerText = errMsg;

        Platform.runLater(updateHeader);

        try
        {
            // Blocks only the flFeed thread, keeping the message visible for 3000 ms. If
            // interrupted, the header is restored at once after logging.
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Header message update interrupted", e);
        }

        headerText = previousHeader;
        // Resets to the default so a later flash that nobody set a message for shows "Invalid
        // Pairing Code".
        errMsg = "Invalid Pairing Code";

        Platform.runLater(updateHeader);
    };

    // Polls the scanner and handles each newly scanned code once
    private Runnable scanBC = () ->
    {
        // May return null when nothing has been read; the null check below skips that poll.
        String scanned = scanner.getScannedCode();

        // Starts as an empty string so the equals check below works on the first poll.
        if (lastAttemptedCode == null) lastAttemptedCode = "";
        
        // Only a code that differs from the previous one is handled: scanning A, A does nothing
        // the second time, while A, B, A handles A twice. lastAttemptedCode is not cleared
        // elsewhere in this class.
        if (scanned != null && !lastAttemptedCode.equals(scanned))
        {
            lastAttemptedCode = scanned;
            pairingCode = scanned;

            // An empty scan clears pairingCode instead of showing actions.
            if (pairingCode != null && !pairingCode.equals(""))
            {
                processValidCode();
            }
            else
            pairingCode = null;
        }
    };

    /**
     * Creates a new instance of the pairing controller.
     */
    public TRPairingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn)
    {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        // The scanner is assigned and started before scanBC is scheduled below, so the polling
        // task never sees a null scanner.
        super.initialize(url, resourceBundle);

        enableReturnBtn();
        scanner = ScannerFactory.getScanner();
        scanner.startScan();
        pairingCode = null;

        trPairingLogic = new TRPairingLogic(serverConnection);
        elementLogic = new ElementLogic();
        scanLogic = new TRQRScanLogic(serverConnection);

        webcamUtil = new WebcamUtil();

        // instantiate header message and barcode polling threads
        flFeed = Executors.newSingleThreadScheduledExecutor();
        // Two threads, though only scanBC is scheduled on this executor here.
        monitorBC = Executors.newScheduledThreadPool(2);

        executorServices.add(flFeed);
        executorServices.add(monitorBC);

        // The first poll runs immediately, then one runs each second at a fixed rate.
        monitorBC.scheduleAtFixedRate(scanBC, 0, 1, TimeUnit.SECONDS);

        // The node returned by ElementLogic is stored back into the field, so later handlers work
        // on that returned node.
        CodeField = (Label) elementLogic.addOutline(CodeField);
        AddCodeBtn = (Button) elementLogic.addShadow(AddCodeBtn);
        WipeCodesBtn = (Button) elementLogic.addShadow(WipeCodesBtn);
        cancelBtn = (Button) elementLogic.addShadow(cancelBtn);
        removeCodeBtn = (Button) elementLogic.addShadow(removeCodeBtn);
        replaceCodeBtn = (Button) elementLogic.addShadow(replaceCodeBtn);

        // At the start only Add and Wipe are shown; displayCodeActions and resetPage switch
        // between the button sets after that.
        cancelBtn.setVisible(false);
        replaceCodeBtn.setVisible(false);
        removeCodeBtn.setVisible(false);

        
        AddCodeBtn.setOnAction((event) -> 
        {
            if (pairingCode != null)
            {
                JsonObject jo = trPairingLogic.reqBind(pairingCode);
                // Any Status containing "Suc" counts as success; otherwise the server's Error text
                // becomes the flash message, for example "Error: " followed by that text.
                String err = (jo.getString("Status").contains("Suc")) ? null : jo.getString("Error");

                if (err == null) 
                {
                    // The photo ID is stored on the session before the upload thread starts, and
                    // the capture runs off the FX thread so the button handler returns without
                    // waiting for it.
                    String photoId = UUID.randomUUID().toString();
                    FileHandler.getCurrentSession().setPhotoID(photoId);
                    new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();
                    
                    errMsg = "Code Added";
                    Platform.runLater(() -> CodeField.setText(""));
                    scanLogic.logEvent(pairingCode, "", "PAIRED", "Success");
                }
                else errMsg = "Error: " + err;
            }
            else
            errMsg = "Error: No Code Entered";

            // Cleared on success and on failure, so a second press without a new scan reports
            // "Error: No Code Entered".
            pairingCode = null;

            flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);

            // Only the list is rebuilt here; the button visibility set by displayCodeActions stays
            // as it was.
            renderGamesList();
        });

        removeCodeBtn.setOnAction((event) -> 
        {
            if (pairingCode != null)
            {
                
                JsonObject json = trPairingLogic.reqUnbind(pairingCode);

                // Unlike Add, this needs the exact status "Success". On any other status errMsg is
                // left unchanged, so the flash shows whatever it already holds, normally the
                // default.
                if (json.getString("Status").equals("Success")) 
                {
                    errMsg = "Code Removed";
                    Platform.runLater(() -> CodeField.setText(""));

                    // Take photoID of successful event
                    String photoId = UUID.randomUUID().toString();
                    FileHandler.getCurrentSession().setPhotoID(photoId);
                    new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();
                    
                    scanLogic.logEvent(pairingCode, "", "UNPAIRED", "Success");
                }

            }

            pairingCode = null;
            flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);

            resetPage();
        });

        replaceCodeBtn.setOnAction((event) -> 
        {
            if (pairingCode != null)
            {
                // A successful replace changes the message and clears the field, but takes no
                // photo and logs no event.
                JsonObject json = trPairingLogic.reqOverwrite(pairingCode);

                if (json.getString("Status").equals("Success")) 
                {
                    errMsg = "Code Replaced";
                    Platform.runLater(() -> CodeField.setText(""));
                }
            }

            pairingCode = null;
            flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);

            resetPage();
        });

        WipeCodesBtn.setOnAction((event) -> 
        {
            // Ignores pairingCode and asks the server to drop every code. The scanned code, if
            // any, is kept in pairingCode.
            JsonObject jo = trPairingLogic.reqWipe();
            String err = (jo.getString("Status").contains("Suc")) ? null : jo.getString("Error");

            if (err == null)
            {
                errMsg = "Codes Wiped";

                String photoId = UUID.randomUUID().toString();
                FileHandler.getCurrentSession().setPhotoID(photoId);
                new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();

                scanLogic.logEvent("All Pairing Codes Wiped", "", "WIPED", "Success");
            }
            else
            errMsg = "Error: " + err;

            flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);

            resetPage();
        });

        cancelBtn.setOnAction((event) ->
        {
            resetPage();
        });

        AddCodeBtn.setFocusTraversable(false);
        WipeCodesBtn.setFocusTraversable(false);
        cancelBtn.setFocusTraversable(false);
        removeCodeBtn.setFocusTraversable(false);
        replaceCodeBtn.setFocusTraversable(false);

        renderGamesList();
    } // End initialize( )

    /**
     * Sends the same wipe request and shows the same messages as the Wipe button, but takes no
     * photo, logs no event and does not reset the page.
     */
    private void wipeCodes()
    {
        JsonObject jo = trPairingLogic.reqWipe();
        String err = (jo.getString("Status").contains("Suc")) ? null : jo.getString("Error");

        if (err == null)
        errMsg = "Codes Wiped";
        else
        errMsg = "Error: " + err;

        flFeed.schedule(flashInvalidHeader, 0, TimeUnit.SECONDS);
    }

    private void processValidCode()
    {
        // Copied so the runLater task uses the code as it was when scanned, even if the polling
        // thread or a handler changes pairingCode first.
        String pc = pairingCode;
        Platform.runLater(() ->
        {
            CodeField.setText(pc);
            displayCodeActions(pc);
        });
    }

    // Codes sharing the first 18 characters belong to the same printer
    private String checkCodeMatch(String pc)
    {
        // Every stored code must be at least 18 characters, or substring throws; a shorter scanned
        // code matches no printer.
        List<String> serials = TMS.getInstance().getPairingCodes();
        // Logs the stored list and its runtime class at INFO on every check.
        MultiLogger.log(MultiLoggerLevel.INFO, "Serials Java Object " + serials + " of type " + serials.getClass().getName());

        // The exact-match test comes before the length test, so a stored code shorter than 18
        // characters still returns "exact".
        if (serials.contains(pc)) return "exact";

        if (pc.length() < 18) return "none";

        for (String serial : serials)
        {
            // The first stored code with the same 18-character prefix decides the result.
            if (serial.substring(0,18).equals(pc.substring(0, 18)))
            {
                // substring(1,9) covers the eight characters at index 1 through 8. If all of them
                // are '0' in the stored code, the result is "zeros" rather than "printer".
                if (serial.substring(1,9).equalsIgnoreCase("00000000")) return "zeros";
                
                return "printer";
            }
        }

        return "none";
    }

    private void displayCodeActions(String pc)
    {
        // Runs on the FX thread through processValidCode. Each branch shows a different button
        // set: remove or replace, each with cancel, or add with cancel, or the default add and
        // wipe.
        String match = checkCodeMatch(pc);

        // The button visibility calls here run on the FX thread, through the Platform.runLater in
        // processValidCode.
        if (match.equals("exact"))
        {
            // The status text is posted as another runLater, so it appears after the visibility
            // changes below in the same pass.
            Platform.runLater(() ->  statusLbl.setText("This code is already paired. Do you want to remove it?"));
            removeCodeBtn.setVisible(true);
            AddCodeBtn.setVisible(false);
            WipeCodesBtn.setVisible(false);
            cancelBtn.setVisible(true);
            replaceCodeBtn.setVisible(false);

            // The gold border and glow on the matching card last until renderGamesList rebuilds
            // the list.
            HBox codeBox = findByCode(pc);

            if (codeBox != null)
            {
                codeBox.setStyle(
                    "-fx-background-color: white;" +
                    "-fx-border-radius: 4;" +
                    "-fx-background-radius: 4;" +
                    "-fx-border-color: #FFD700;" +  // gold
                    "-fx-border-width: 2;" +
                    "-fx-effect: dropshadow(gaussian, rgba(255,215,0,0.6), 10, 0, 0, 2);" // subtle glow
                );
                codeBox.setPadding(new Insets(10, 18, 10, 18));
            }
        }
        else if (match.equals("printer"))
        {
            Platform.runLater(() ->  statusLbl.setText("This printer is already paired. Replace the old code with this one?"));
            replaceCodeBtn.setVisible(true);
            removeCodeBtn.setVisible(false);
            AddCodeBtn.setVisible(false);
            WipeCodesBtn.setVisible(false);
            cancelBtn.setVisible(true);
        }
        else if (match.equals("zeros"))
        {
            Platform.runLater(() ->  statusLbl.setText("This printer has a duplicate ID. Pair it anyway?"));
            cancelBtn.setVisible(true);
            WipeCodesBtn.setVisible(false);
            // Add stays visible so the operator can bind the code anyway, and Wipe is hidden while
            // the choice is pending.
            AddCodeBtn.setVisible(true);
            removeCodeBtn.setVisible(false);
            replaceCodeBtn.setVisible(false);
        }
        else
        {
            // Set directly because this method already runs on the FX thread.
            statusLbl.setText("");
            AddCodeBtn.setVisible(true);
            WipeCodesBtn.setVisible(true);
            removeCodeBtn.setVisible(false);
            replaceCodeBtn.setVisible(false);
            cancelBtn.setVisible(false);
        }
    }

    private void resetPage()
    {
        // Called from button handlers on the FX thread. It restores the default Add and Wipe
        // buttons, clears the field and status, and rebuilds the list.
        Platform.runLater(() ->  statusLbl.setText(""));
        AddCodeBtn.setVisible(true);
        WipeCodesBtn.setVisible(true);
        removeCodeBtn.setVisible(false);
        replaceCodeBtn.setVisible(false);
        cancelBtn.setVisible(false);
        Platform.runLater(() -> CodeField.setText(""));
        renderGamesList();
    }

    @Override
    public void endBackgroundServices()
    {
        super.endBackgroundServices();
        // The scanner is closed after the superclass has ended its own services.
        scanner.close();
    }


    /**
     * Renders the list of paired codes with their pairing times and remove buttons.
     */
    private void renderGamesList() 
    {
        // Each event's Status is compared case-insensitively with "PAIRED", and the timestamps in
        // those events label the cards below.
        JsonArray events = TMS.getInstance().getAllTrEvents();


        // Keep only pairing events
        List<JsonObject> pairingEvents = events.getValuesAs(JsonObject.class).stream()
            .filter(e -> e.getString("Status").equalsIgnoreCase("PAIRED"))
            .collect(Collectors.toList());
        
        codeListContainer = new VBox(10);
        codeListContainer.setMinWidth(600);
        codeListContainer.setPadding(new Insets(15));
        codeListContainer.setStyle("-fx-background-color: #f5f5f5;");
        // Default text for an empty list; it is replaced by column headings once at least one
        // stored code exists.
        listLabel.setText("Paired Games are Shown Here");

      

        // Create a card for each paired code
            List<String> codes = TMS.getInstance().getPairingCodes();

            for(String code : codes)
            {

                listLabel.setText("Serial #:                             Paired at:                        ");
                listLabel.setMinWidth(600);

                HBox codeBox = new HBox(15);
                codeBox.setMinWidth(600);
                codeBox.setSpacing(135);
                codeBox.setPadding(new Insets(12, 20, 12, 20));
                codeBox.setAlignment(Pos.CENTER_LEFT);
                codeBox.setStyle(
                    "-fx-background-color: white;" +
                    "-fx-border-radius: 4;" +
                    "-fx-background-radius: 4;" +
                    "-fx-effect: dropshadow(gaussian, rgba(0,0,0,0.25), 8, 0, 0, 2);"
                );

                // More compact labels
                Label codeLabel = new Label(code.substring(1, 10));
                codeLabel.setStyle("-fx-font-size: 20px; -fx-font-weight: normal;");

                // Uses the timestamp of the first PAIRED event with the same code, or an empty
                // string when there is none.
                String time = pairingEvents.stream()
                    .filter(e -> e.getString("Code").equals(code))
                    .findFirst()
                    .map(jsonObject -> jsonObject.getString("Timestamp"))
                    .orElse("");
                String labelText = "                               ";
                // A timestamp longer than 15 characters is cut to its first 16 with dashes turned
                // into slashes. Shorter or missing times leave a run of spaces so the columns keep
                // their width.
                if(time.length() > 15) labelText = time.substring(0, 16).replace("-", "/");
                Label dateAddedLabel = new Label(labelText);
                dateAddedLabel.setStyle("-fx-font-size: 20px; -fx-font-weight: normal;");
               
                // Remove button
                Button removeButton = new Button("Remove");
                removeButton.setStyle(
                    "-fx-background-color: #ED4C49;" +
                    "-fx-text-fill: white;" +
                    "-fx-font-size: 16px;" +
                    "-fx-padding: 8 16;" +
                    "-fx-background-radius: 4;"
                );

                removeButton.setOnAction((event) ->
                {
                    // Deletes the code through TMS directly instead of sending reqUnbind. The list
                    // is rebuilt before the photo and the event log run.
                    TMS.getInstance().deletePairingCode(code);
                    renderGamesList();

                    // Take photo
                    String photoId = UUID.randomUUID().toString();
                    FileHandler.getCurrentSession().setPhotoID(photoId);
                    new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();
                        
                    scanLogic.logEvent(code, "", "UNPAIRED", "Success");
                });
                removeButton.setFocusTraversable(false);

                codeBox.getChildren().addAll(
                   codeLabel, dateAddedLabel, removeButton
                );

                // The date label takes the spare width, which pushes the Remove button to the
                // right edge of the card.
                HBox.setHgrow(dateAddedLabel, Priority.ALWAYS);

                // Add card to container
                codeListContainer.getChildren().add(codeBox);
            }
        

        // Create scroll pane for the code list
        ScrollPane sp = new ScrollPane(codeListContainer);
        sp.setMinWidth(700);
        sp.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        sp.setFitToWidth(true);
        sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        sp.setStyle(
            "-fx-background: #f5f5f5;" +
            "-fx-background-color: #f5f5f5;" +
            "-fx-padding: 0;" +
            "-fx-background-insets: 0;"
        );
        // The scroll pane goes in column 1, row 3 of mainPane on every rebuild.
        mainPane.add(sp, 1, 3);

    }


    /**
     * Returns the first card whose first child's text is contained in searchCode. For example, a
     * card labelled with characters 1 to 9 of a code matches when that full code is searched. It
     * assumes the first child is a Label, as it is in the cards built by renderGamesList.
     */
    private HBox findByCode(String searchCode) 
    {
        if (codeListContainer == null) 
            return null;

        return codeListContainer.getChildren().stream()
            .filter(node -> node instanceof HBox)
            .map(node -> (HBox) node)
            .filter(hbox -> 
            {
                Label codeLabel = (Label) hbox.getChildren().get(0);
                return searchCode.contains(codeLabel.getText());
            })
            .findFirst()
            .orElse(null);
    }

}
