/*
 * Takes an occupation, submits it to the server for the session's identity, and on success moves
 * to SSNEntry if the identity has no SSN, else to WalletScan. On failure the page stays as it is.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import javax.json.JsonObject;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.SetOccupationRequest;

public class OccupationEntryController extends Controller {
    private @FXML Label occupationLabel;
    private @FXML Label phoneLabel;
    private @FXML Button occupationSubmit;
    private @FXML TextField occupationField;
    public OccupationEntryController (String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.initialize(url, rb);
        updateCCIV();
        startInactivityMonitor(2);
        enableReturnBtn();
        occupationSubmit.setOnAction(event -> {
            if (setOccupation(occupationField.getText())) {
                if (!FileHandler.getCurrentSession().getIdentityObj().hasSSN()) {
                    setDestination("SSNEntry");
                } else {
                    setDestination("WalletScan");
                }
            }
        });
    }
    /**
     * Text of one character or fewer is rejected without a request. The request goes through a
     * newly built ServerConnection rather than the controller's, and the result is true only when
     * Status equals Success ignoring case, so SUCCESS also passes.
     */
    private boolean setOccupation(String occupation) {
        if (occupation.length() > 1) {
            SetOccupationRequest req = new SetOccupationRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId(), occupation);
            ServerConnection temp = new ServerConnection();
            JsonObject res = temp.submitV8Request(req.compileRequest(), req.getEndpointString());
            return res.getString("Status").equalsIgnoreCase("Success");
        }
        return false;
    }
}
