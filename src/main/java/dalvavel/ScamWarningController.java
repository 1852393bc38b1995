/*
 * Shows a warning page with a customer support phone number and offers two ways out: continue
 * leads to the PhoneEntry page, while both cancel and return lead to the Landing page.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class ScamWarningController extends Controller {

    @FXML
    private Button cancelBtn;

    @FXML
    private Button continueBtn;

    @FXML
    private Button returnBtn;

    @FXML
    private Label phoneLbl;

    private ElementLogic elementLogic = new ElementLogic();


    public ScamWarningController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        // addShadow returns a Node, so its result is cast back to Button and stored over the
        // injected field.
        this.continueBtn = (Button) elementLogic.addShadow(continueBtn);
        this.cancelBtn = (Button) elementLogic.addShadow(cancelBtn);

        startInactivityMonitor(2);

        continueBtn.setOnAction(e -> processContinue());
        cancelBtn.setOnAction(e -> processCancel());
        returnBtn.setOnAction(e -> processCancel());

        // The label text is set through runLater, so the update happens on the JavaFX application
        // thread after initialize returns.
        Platform.runLater(() -> phoneLbl.setText("Customer Support: "+FileHandler.getSupportPhoneNumber()));
    }

    private void processContinue() {
        setDestination("PhoneEntry");
    }

    private void processCancel() {
        setDestination("Landing");
    }

}
