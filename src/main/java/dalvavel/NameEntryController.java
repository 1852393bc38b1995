/*
 * Collects a first and last name, uploads them for the session's identity through NameEntryLogic,
 * then routes by the identity's tier. If either field is empty, a message is only printed and the
 * user stays on the page.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import dordanor.ElementLogic;
import dordanor.NameEntryLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class NameEntryController extends Controller {
    private @FXML TextField fnField;
    private @FXML TextField lnField;
    private @FXML Button nameSubmit;
    private @FXML Label phoneLbl;
    private ElementLogic elementLogic = new ElementLogic();
    /**
     * Built in the constructor from the same server connection passed to the parent.
     */
    private NameEntryLogic nameEntryLogic;

    public NameEntryController (String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
        nameEntryLogic = new NameEntryLogic(sc);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        enableReturnBtn();
        updateCCIV();
        startInactivityMonitor(2);
        nameSubmit.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                processName();
            }
        });
        // The returned fields replace the injected references, so processName reads text from
        // whatever addOutline returned.
        fnField = (TextField) elementLogic.addOutline(fnField);
        lnField = (TextField) elementLogic.addOutline(lnField);
        Platform.runLater(() -> phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }
    private void processName () {
        System.out.println("Processing Name Submission...");

        String fn = fnField.getText();
        String ln = lnField.getText();

        // Only exact empty strings are caught; a name of spaces passes.
        if (fn.equals("")||ln.equals("")) {
            System.out.println("Invalid Name");
        } else {
            String idid = FileHandler.getCurrentSession().getIdentityObj().getIdentityId();
            nameEntryLogic.uploadName(idid, fn, ln);

            // The tier is read after the upload: below 2 goes to BasicLimit, and 2 or more goes to
            // WalletScan.
            if (FileHandler.getCurrentSession().getIdentityObj().getTier() < 2) {
                setDestination("BasicLimit");
            } else {
                setDestination("WalletScan");
            }
        }
    }
}
