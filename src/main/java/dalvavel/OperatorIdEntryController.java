/*
 * Collects a four-digit operator ID on a keypad and asks the server to link this machine to it.
 * Each press goes through KeypadLogic, which builds up the code in inputString, and the submit
 * button appears once the code is four characters long. Submitting hides the entry controls and
 * sends a LinkMachineRequest. It then shows a message chosen from the response's Status and Error
 * fields and starts two background tasks, one uploading dispenser inventory and one uploading all
 * stored TR events. The OK and return buttons both lead back to the TRAdmin page.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import javax.json.JsonArray;
import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.KeypadLogic;
import dordanor.TRAdminLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.WindowProperties;
import utilities.requests.LinkMachineRequest;
import utilities.requests.UploadTrEventRequest;

public class OperatorIdEntryController extends Controller {
    @FXML
    private Label completeLbl;
    @FXML
    private Label pinLbl;
    @FXML
    private Label instructionLbl;
    @FXML
    private GridPane keypadPane;

    private ElementLogic elementLogic;
    private KeypadLogic keypadLogic;
    private TRAdminLogic trAdminLogic;
    private String inputString;

    @FXML
    private Button codeSubmit;
    @FXML
    private Button okBtn;
    @FXML
    private Button returnBtn;

    public OperatorIdEntryController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        // The sc argument is not used. The base class gets a new connection to localhost on port
        // 8000, and trAdminLogic and the TR event upload both reach it through serverConnection.
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        homepage = FileHandler.getCurrentSession().getMainPage();
        elementLogic = new ElementLogic();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        // The result label, OK button and submit button stay hidden until a code is complete and
        // submitted.
        completeLbl.setVisible(false);
        okBtn.setVisible(false);
        codeSubmit.setVisible(false);

        keypadLogic = new KeypadLogic();
        // Clears the keypad cache before any digit of this page is pressed.
        keypadLogic.wipeCache();
        trAdminLogic = new TRAdminLogic(serverConnection);
        //Logic for Keypad
        for (Node keypadChild: keypadPane.getChildren()){
            keypadChild = elementLogic.addShadow(keypadChild);
            ((Button) keypadChild).setOnAction(this::processKeypadVerification);
        }

        codeSubmit.setOnAction(e -> {
            //Hide elements
            pinLbl.setVisible(false);
            codeSubmit.setVisible(false);
            keypadPane.setVisible(false);
            instructionLbl.setVisible(false);

            //Begin Linking request operation
            JsonObject setRes = setOperatorId();

            // The Error text picks the message. "already registered" and "Pin does not exist" get
            // their own messages, and any other Failure gets a generic one. On success no branch
            // runs and completeLbl keeps the text it already has.
            if (setRes.getString("Status").equals("Failure") && setRes.getString("Error").contains("already registered")) {
                completeLbl.setText("Kiosk Already Linked to ID");
            } else if (setRes.getString("Status").equals("Failure") && setRes.getString("Error").contains("Pin does not exist")) {
                completeLbl.setText("Invalid Operator ID");
            } else if (setRes.getString("Status").equals("Failure")) {
                completeLbl.setText("Error Setting ID");
            }

            completeLbl.setVisible(true);
            okBtn.setVisible(true);

            //Start inventory upload
            Executors.newSingleThreadExecutor().execute(()->{
                // This runs on its own single-thread executor so the inventory fetch and upload
                // don't hold the FX thread. The result message is set before it starts, and its
                // outcome is not reported on the page.
                TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
                trAdminLogic.sendInventoryToFirebase(inv.toJson(),"");
            });

            //Start reporting tr events
            Executors.newSingleThreadExecutor().execute(()->{
                JsonArray events = TMS.getInstance().getAllTrEvents();
                // Every element of the event array is cast to JsonObject, and all of them go out
                // in one request, whatever the link result was.
                UploadTrEventRequest req= new UploadTrEventRequest(events.stream().map(JsonObject.class::cast).toArray(JsonObject[]::new));
                serverConnection.submitV8Request(req.compileRequest(),req.getEndpointString());
            });
        });

        // OK and return lead to the same page, so the only difference between them is when each is
        // visible.
        okBtn.setOnAction(e->setDestination("TRAdmin"));
        returnBtn.setOnAction(e->setDestination("TRAdmin"));
        MultiLogger.log(MultiLoggerLevel.INFO, "Entered Operator ID Entry Page");
    }

    /**
     * Sends the code currently held in inputString over a fresh default ServerConnection, not
     * serverConnection. It runs on the FX thread, so the page waits for the response.
     */
    private JsonObject setOperatorId() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Requesting link machine to operator ID " + inputString);
        ServerConnection temp = new ServerConnection();
        LinkMachineRequest lmReq = new LinkMachineRequest(inputString);
        return temp.submitV8Request(lmReq.compileRequest(), lmReq.getEndpointString());
    }

    /**
     * Every press hides submit first and shows it again only when the code is exactly four
     * characters long, so a shorter or longer code can't be submitted.
     */
    private void processKeypadVerification(ActionEvent event) {
        codeSubmit.setVisible(false);
        String codeDigit = ((Button) event.getSource()).getText();
        inputString = keypadLogic.buildVerificationCode(codeDigit);
        if (inputString.length() == 4) {
            codeSubmit.setVisible(true);
        }

        // showCode reads inputString when it runs on the FX thread, not when it is queued.
        Platform.runLater(showCode);
    }

    //==============Runnables=================
    private Runnable showCode = () -> pinLbl.setText(inputString);
}
