/*
 * Asks which size of purchase the customer means to make, stores the choice on the session and
 * routes the flow on, after showing the tier reply for the session's identity. The tier is fetched
 * synchronously inside initialize, so the page is built only after the server answers or the
 * request fails. The size is stored before navigation so the next page can read it. A failed tier
 * request leaves the limit label empty.
 */
package dalvavel;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.json.JsonObject;
import javax.json.JsonValue;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.TransactionSize;
import utilities.WindowProperties;
import utilities.requests.GetAccountTierRequest;

/**
 * Shown to identities below the full tier: lists the account's tier and limits and asks how much
 * the customer means to buy. Under $3k stays at the basic limit and goes on to the wallet scan;
 * larger amounts need the license scan first.
 */
public class BasicLimitController extends Controller {

    @FXML private Label limitLbl;
    @FXML private Button sub3kBtn;
    @FXML private Button between3kAnd10kBtn;
    @FXML private Button over10kBtn;
    @FXML private Label phoneLbl;

    private ElementLogic elementLogic = new ElementLogic();

    public BasicLimitController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        startInactivityMonitor(2);
        updateCCIV();
        enableReturnBtn();

        sub3kBtn = (Button) elementLogic.addShadow(sub3kBtn);
        between3kAnd10kBtn = (Button) elementLogic.addShadow(between3kAnd10kBtn);
        over10kBtn = (Button) elementLogic.addShadow(over10kBtn);

        sub3kBtn.setOnAction(e -> processSizeSelect(TransactionSize.Sub3k));
        between3kAnd10kBtn.setOnAction(e -> processSizeSelect(TransactionSize.Between3kAnd10k));
        over10kBtn.setOnAction(e -> processSizeSelect(TransactionSize.Over10k));

        limitLbl.setText(limitsText(requestAccountTier()));
        Platform.runLater(() -> phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }

    private void processSizeSelect(TransactionSize size) {
        FileHandler.getCurrentSession().transactionSize = size;
        // Only Sub3k goes to WalletScan; both larger sizes go to LicenseScan.
        if (size == TransactionSize.Sub3k) {
            setDestination("WalletScan");
        } else {
            setDestination("LicenseScan");
        }
    }

    private JsonObject requestAccountTier() {
        JsonObject serverResponse = null;
        // Needs the session to hold an identity object, because its ID is read before the try.
        GetAccountTierRequest req = new GetAccountTierRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId());
        try {
            serverResponse = serverConnection.submitV8Request(req.compileRequest(), req.getEndpointString());
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to get account tier", ex);
        }
        // Null when the request threw, which limitsText turns into an empty label.
        return serverResponse;
    }

    /**
     * One line for each field of the tier response except its status.
     */
    private String limitsText(JsonObject tierResponse) {
        if (tierResponse == null) return "";
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonValue> field : tierResponse.entrySet()) {
            // The key match is exact and case-sensitive, so a field named "status" would still be
            // listed.
            if (field.getKey().equals("Status")) continue;
            // Strings go through getString so they show without quotes; other values use their
            // JSON text. For example, {"Status":"Success","Tier":1,"Daily Buy Limit":3000} gives
            // the lines "Tier: 1" and "Daily Buy Limit: 3000", in the object's entry order.
            String value = field.getValue().getValueType() == JsonValue.ValueType.STRING
                    ? tierResponse.getString(field.getKey()) : field.getValue().toString();
            text.append(field.getKey()).append(": ").append(value).append("\n");
        }
        return text.toString();
    }
}
