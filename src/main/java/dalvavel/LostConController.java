/*
 * Shows the server connection's stored error message in a label when the lost-connection page
 * opens.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class LostConController extends Controller {

    public @FXML Label ReasonLbl;

    public LostConController (String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        // The message is read once here, so changes after initialize are not shown.
        ReasonLbl.setText(serverConnection.getErrMsg());

    }
}
