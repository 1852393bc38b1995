/*
 * Collects a Social Security number from an on-screen keypad, shows it masked with 'X' characters
 * and, when submit is pressed with exactly nine digits, sends it to the server for the current
 * session's identity and moves to the WalletScan page. initialize clears any earlier SSN and wires
 * the keypad and submit buttons. Each key press appends through KeypadLogic.buildSSN and refreshes
 * the masked label on the FX thread.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import dordanor.ElementLogic;
import dordanor.KeypadLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.SetSSNRequest;

public class SSNEntryController extends Controller {

    @FXML
    private GridPane ssnEntryKeypad;
    @FXML
    private Label ssnDisplay;
    @FXML
    private Button ssnSubmit;

    private ElementLogic elementLogic;
    private KeypadLogic keypadLogic;

    private String ssnDisplayString;
    private Runnable updateSSNDisplay = () -> {
        ssnDisplay.setText(keypadLogic.maskString(ssnDisplayString, 'X'));
    };

    public SSNEntryController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn){
        super(pageID,wp,sc, kn);
        elementLogic = new ElementLogic();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        updateCCIV();
        startInactivityMonitor(2);
        // Clears the session's stored SSN so a value from an earlier entry cannot carry over.
        FileHandler.getCurrentSession().setSSN(null);
        ssnDisplayString = null;

        keypadLogic = new KeypadLogic();

        for (Node keypadChild:ssnEntryKeypad.getChildren()) {
            ((Button)keypadChild).setOnAction(this::processKeypadEntry);
        }

        ssnSubmit.setOnAction(event -> {
            processSSNEntry();
        });

        ObservableList<Node> keypadButtons = ssnEntryKeypad.getChildren();
        for (Node node : keypadButtons) {
            node = elementLogic.addShadow(node);
        }
        ssnSubmit = (Button) elementLogic.addShadow(ssnSubmit);

        enableReturnBtn();
    }

    private void processKeypadEntry(ActionEvent event) {
        String ssnDigit = ((Button) event.getSource()).getText();
        // buildSSN returns the whole accumulated string, which is kept both for the masked display
        // and for submission.
        ssnDisplayString = keypadLogic.buildSSN(ssnDigit);
        Platform.runLater(updateSSNDisplay);
    }

    private void processSSNEntry() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Processing SSN Entry...");
        // Submit is ignored until all nine digits have been typed.
        if (ssnDisplayString == null || ssnDisplayString.replaceAll("\\D", "").length() != 9) {
            MultiLogger.log(MultiLoggerLevel.INFO, "SSN Entry incomplete; not submitted.");
            return;
        }
        // Non-digits are stripped only for the length check; the built string is sent as it
        // stands, so a value such as "123-45-6789" passes with nine digits and keeps its
        // separators.
        setSSN(ssnDisplayString);
        setDestination("WalletScan");
    }

    private void setSSN(String ssn){
        // The request pairs the identity id from the session's identity object with the SSN and
        // goes out over a newly created ServerConnection, not the controller's own
        // serverConnection.
        SetSSNRequest req = new SetSSNRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId(), ssn);
        ServerConnection temp = new ServerConnection();
        temp.submitV8Request(req.compileRequest(), req.getEndpointString());
    }
}
