/*
 * Static info page: it starts the inactivity monitor, calls the base class's updateCCIV and
 * enableReturnBtn, and fills in the support phone number on the JavaFX thread.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class WalletCreationInfoController extends Controller {

    @FXML
    private Label phoneLbl;

    public WalletCreationInfoController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override public void initialize(URL url, ResourceBundle resourceBundle) {

        super.initialize(url, resourceBundle);

        startInactivityMonitor(5);

        updateCCIV();
        enableReturnBtn();

        Platform.runLater(()->phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }
}
