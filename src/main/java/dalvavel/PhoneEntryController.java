/*
 * Collects a phone number from an on-screen keypad, lights up the submit button once at least ten
 * digits are entered, and on submit asks the server whether the number is valid before storing it
 * in the session, sending a verification code and moving to the PhoneVerification page. initialize
 * clears any earlier number, resets the keypad cache and wires every keypad button and the submit
 * button. Each key press rebuilds the display string through KeypadLogic and may call
 * toggleSubmit. The handlers share two flags: validEntry, which mirrors the button's enabled look,
 * and alreadySubmitted, which stops repeat submissions.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class PhoneEntryController extends Controller{

    @FXML
    private GridPane phoneEntryKeypad;
    @FXML
    private Label phoneDisplay;
    @FXML
    private Label phoneLbl;
    @FXML
    private Button phoneSubmit;

    private ElementLogic elementLogic;
    private PhoneEntryLogic phoneEntryLogic;
    private KeypadLogic keypadLogic;

    private String phoneDisplayString;
    /**
     * True while submit is styled as active; it is only flipped inside toggleSubmit's FX-thread
     * runnable, so it always matches the button's look.
     */
    boolean validEntry = false;
    /**
     * Set when a submit is accepted and reset on initialize or when the server rejects the number,
     * so one entry triggers at most one server request at a time.
     */
    boolean alreadySubmitted=false;

    private Runnable updatePhoneDisplay = () -> {
        phoneDisplay.setText(phoneDisplayString);
    };

    public PhoneEntryController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn){
        super(pageID,wp,sc, kn);
        elementLogic = new ElementLogic();
        phoneEntryLogic = new PhoneEntryLogic(serverConnection);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        alreadySubmitted=false;
        // If validEntry is still true from an earlier use, toggling greys the button out again and
        // clears the flag, so an empty entry starts disabled.
        if(validEntry){
            toggleSubmit();
        }
        updateCCIV();
        startInactivityMonitor(2);
        // Clears the session's stored number so a value from an earlier entry cannot reach the
        // next page.
        FileHandler.getCurrentSession().setPhoneNumber(null);
        phoneDisplayString=null;

        keypadLogic = new KeypadLogic();
        keypadLogic.wipeCache();

        for (Node keypadChild:phoneEntryKeypad.getChildren()) {
            ((Button)keypadChild).setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    processKeypadEntry(event);
                }
            });
        }

        phoneSubmit.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Only lock out further submits once a complete number is actually submitted
                if(!alreadySubmitted && validEntry) {
                    alreadySubmitted=true;
                    processPhoneEntry();
                }
            }
        });

        ObservableList<Node> keypadButtons = phoneEntryKeypad.getChildren();
        for (Node node : keypadButtons) {
            node = elementLogic.addShadow(node);
        }
        phoneSubmit = (Button) elementLogic.addShadow(phoneSubmit);

        enableReturnBtn();
        Platform.runLater(()->phoneLbl.setText("Customer Support: "+ FileHandler.getSupportPhoneNumber()));
    }

    private void processKeypadEntry(ActionEvent event) {
        String phoneDigit = ((Button) event.getSource()).getText();
        phoneDisplayString = keypadLogic.buildPhoneNumber(phoneDigit);
        // Toggles only when the ten-digit threshold is crossed: typing the tenth digit gives
        // length 10 with validEntry false and enables submit, dropping back to 9 with validEntry
        // true disables it, and an eleventh digit changes nothing.
        if (keypadLogic.getUnformattedPhoneNumber().length() >= 10 && !validEntry
                || keypadLogic.getUnformattedPhoneNumber().length() < 10 && validEntry) {
            toggleSubmit();
        }

        Platform.runLater(updatePhoneDisplay);
    }

    private void toggleSubmit(){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // The flag is flipped after styling, so this branch reads the old state: false
                // means the button is being enabled.
                if (!validEntry) {
                    phoneSubmit.setOpacity(1);
                    phoneSubmit.setStyle("-fx-background-color: #07d403;");
                } else {
                    phoneSubmit.setOpacity(0.2);
                    phoneSubmit.setStyle("-fx-background-color: grey;");
                }
                validEntry = !validEntry;
            }
        });
    }

    private void processPhoneEntry() {
        if (validEntry) {
            System.out.println("Processing Phone Entry...");
            JsonObject resp = phoneEntryLogic.requestPV(phoneDisplayString);
            // A rejected number unlocks submission so the user can edit and retry; an accepted one
            // leaves alreadySubmitted set while the page changes.
            if(resp.getBoolean("Valid")) {
                FileHandler.getCurrentSession().setPhoneNumber(phoneDisplayString);
                phoneEntryLogic.sendTwilioVerificationCode(FileHandler.getCurrentSession().getPhoneNumber());
                setDestination("PhoneVerification");
            } else {
                alreadySubmitted=false;
            }
        }
    }
}
