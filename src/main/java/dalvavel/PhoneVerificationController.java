/*
 * Takes a five-digit phone verification code, checks it with the server for the session's phone
 * number, and then routes the customer by identity. KeypadLogic builds the code into
 * codeDisplayString. validEntry is paired with the submit button's style and is flipped only by
 * toggleSubmit on the FX thread. After a correct code, the identity for the phone number is
 * requested and stored in the session both as an Identity object and as a string. Its properties
 * then pick the next page: EDD survey, name entry, basic limit or wallet scan.
 */
package dalvavel;

import java.net.URL;
import java.time.LocalTime;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.KeypadLogic;
import dordanor.PhoneEntryLogic;

import utilities.FileHandler;
import utilities.Identity;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.requests.TwilioVerifyCheckRequest;

public class PhoneVerificationController extends Controller {

    @FXML
    private GridPane phoneVerificationKeypad;
    @FXML
    private Label codeDisplay;
    @FXML
    private Label phoneLbl;
    @FXML
    private Button codeSubmit;

    private boolean firstSubmit = true;
    private int verificationCode;
    private ElementLogic elementLogic;
    private PhoneEntryLogic phoneEntryLogic;
    private KeypadLogic keypadLogic;
    private String codeDisplayString;
    /**
     * True while submit is styled as enabled, and changed only in toggleSubmit.
     */
    boolean validEntry = false;
    private WebcamUtil webcamUtil;

    private final Runnable updateCodeDisplay = () -> codeDisplay.setText(codeDisplayString);

    public PhoneVerificationController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
        elementLogic = new ElementLogic();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        keypadLogic = new KeypadLogic();
        phoneEntryLogic = new PhoneEntryLogic(serverConnection);
        webcamUtil = new WebcamUtil();

        keypadLogic.wipeCache();
        updateCCIV();
        startInactivityMonitor(2);

        for (Node keypadChild : phoneVerificationKeypad.getChildren()) {
            ((Button) keypadChild).setOnAction(event -> processKeypadPress(event));
        }

        codeSubmit.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Submit button pressed. nice!");
            processVerificationEntry();
        });

        ObservableList<Node> keypadButtons = phoneVerificationKeypad.getChildren();
        for (Node node : keypadButtons) {
            node = elementLogic.addShadow(node);
        }
        codeSubmit = (Button) elementLogic.addShadow(codeSubmit);
        enableReturnBtn();
        Platform.runLater(()->phoneLbl.setText("Customer Support: "+ FileHandler.getSupportPhoneNumber()));
    }

    private void processKeypadPress(ActionEvent event) {
        String codeDigit = ((Button) event.getSource()).getText();
        codeDisplayString = keypadLogic.buildVerificationCode(codeDigit);
        // Toggles only when the length crosses exactly five. Reaching 5 while disabled enables
        // submit, and any other length while enabled disables it, so a sixth digit disables it
        // again.
        if (keypadLogic.getUnformattedVerificationCode().length() == 5 && !validEntry
                || keypadLogic.getUnformattedVerificationCode().length() != 5 && validEntry) {
            toggleSubmit();
        }

        Platform.runLater(updateCodeDisplay);
    }

    /**
     * Chooses the style from the current flag and then inverts the flag, all on the FX thread, so
     * the look and the flag stay in step.
     */
    private void toggleSubmit() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (!validEntry) {
                    codeSubmit.setOpacity(1);
                    codeSubmit.setStyle("-fx-background-color: #07d403;");
                } else {
                    codeSubmit.setOpacity(0.2);
                    codeSubmit.setStyle("-fx-background-color: grey;");
                }
                validEntry = !validEntry;
            }
        });
    }

    private void processVerificationEntry() {
        if (validEntry) {
            // Submit is disabled before the check runs. After a wrong code, only a later keypress
            // that leaves exactly five digits turns it back on.
            toggleSubmit();

            MultiLogger.log(MultiLoggerLevel.INFO, "Processing Phone Verification");
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Requests Start Time: " + LocalTime.now());
            // validCode and requestIdentity are blocking requests made on the FX thread, and the
            // two DEBUG timestamps bracket them.
            if (validCode(codeDisplayString)) {

                //Request the identity for the verified phone number
                JsonObject identityResponse = phoneEntryLogic.requestIdentity(FileHandler.getCurrentSession().getPhoneNumber());
                // The identity string is stored twice: inside an Identity object that the routing
                // checks below use, and as a raw string.
                FileHandler.getCurrentSession().setIdentityObj(new Identity(identityResponse.getString("Identity")));

                FileHandler.getCurrentSession().setIdentity(identityResponse.getString("Identity"));

                MultiLogger.log(MultiLoggerLevel.DEBUG, "Requests Go to next page Time: " + LocalTime.now());
                // The checks run in order. A required EDD wins over a missing name, and a tier
                // below 3 leads to BasicLimit only when neither applies. For example, tier 2 with
                // a name and no EDD goes to BasicLimit, and tier 3 goes to WalletScan.
                if (FileHandler.getCurrentSession().getIdentityObj().isEddRequired()) {
                    setDestination("EDDSurvey");
                } else if (!FileHandler.getCurrentSession().getIdentityObj().hasName()) {
                    setDestination("NameEntry");
                } else if (FileHandler.getCurrentSession().getIdentityObj().getTier() < 3) {
                    setDestination("BasicLimit");
                } else {
                    setDestination("WalletScan");
                }

            } else {
                // A wrong code is only logged, and nothing on the page tells the user.
                MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid Phone Verification Code");
            }
        }
    }

    /**
     * Uses a new default ServerConnection, not serverConnection. The result is the response's
     * "Code Valid" boolean.
     */
    private boolean validCode(String code) {
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Checking Code against Twilio Endpoint");
        TwilioVerifyCheckRequest creq = new TwilioVerifyCheckRequest(FileHandler.getCurrentSession().getPhoneNumber(), code);
        ServerConnection temp = new ServerConnection();
        JsonObject res = temp.submitV8Request(creq.compileRequest(), creq.getEndpointString());
        return res.getBoolean("Code Valid");
    }
}
