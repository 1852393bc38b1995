package dalvavel;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;

import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

import dordanor.ElementLogic;
import dordanor.TosLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * Terms of service page: shows the legal documents the server sends. Accepting goes on to the scam
 * warning before phone entry; cancel goes back to "Landing".
 */
public class TosController extends Controller {

    @FXML private TextArea tosText;
    @FXML private Button acceptBtn;
    @FXML private Label phoneLbl;

    private ElementLogic elementLogic = new ElementLogic();

    public TosController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        startInactivityMonitor(2);
        updateCCIV();
        enableReturnBtn();
        enableCancelBtn();

        tosText.setEditable(false);
        tosText.setWrapText(true);
        // The documents are asked for on every visit, so a change on the server shows at once.
        tosText.setText(documentsText(new TosLogic(serverConnection).getTosConfig()));

        acceptBtn = (Button) elementLogic.addShadow(acceptBtn);
        acceptBtn.setOnAction(e -> setDestination("ScamWarning"));

        Platform.runLater(() -> phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }

    /**
     * Every text document of the response under its name; the status field is left out.
     */
    private String documentsText(JsonObject tosConfig) {
        if (tosConfig == null) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "No legal documents received");
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonValue> doc : tosConfig.entrySet()) {
            if (!doc.getKey().equals("Status") && doc.getValue() instanceof JsonString) {
                text.append(doc.getKey()).append("\n\n")
                        .append(((JsonString) doc.getValue()).getString()).append("\n\n");
            }
        }
        return text.toString();
    }
}
