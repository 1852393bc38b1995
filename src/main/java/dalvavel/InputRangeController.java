/*
 * Page holding a container for range choices and a return button; a button passed through
 * hookOption sends the kiosk to the page that the kiosk node maps to the key rangeSelect.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class InputRangeController extends Controller {

    private @FXML VBox rangeContainer;

    public InputRangeController (String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        enableReturnBtn();
    }
    /**
     * Returns the same button, so it can be wired and placed in one expression.
     */
    private Button hookOption (Button rangeOption) {
        rangeOption.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                processRangeSelect();
            }
        });
        return rangeOption;
    }
    private void processRangeSelect () {
        System.out.println("Processing Range Selection...");
        // The destination is looked up by key, so the kiosk node's path map decides where a range
        // choice leads.
        setDestination(kioskNode.getNodePaths().get("rangeSelect"));
    }
}
