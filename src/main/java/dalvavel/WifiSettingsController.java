/*
 * Scans for networks when the page opens and on refresh, and joins the selected network with the
 * typed passphrase. The scan and the connect call each run on a new thread. Each thread hands its
 * result back through Platform.runLater, because the list and label must be changed on the FX
 * thread. The home page is fixed to "TRAdmin".
 */
package dalvavel;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;

import dordanor.ElementLogic;

import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WifiUtil;
import utilities.WindowProperties;

/**
 * Wifi page of the admin panel: lists the networks iwd sees and connects to the chosen one with the
 * passphrase typed in.
 */
public class WifiSettingsController extends Controller {

    @FXML private ListView<String> networkList;
    @FXML private PasswordField passwordField;
    @FXML private Button connectBtn;
    @FXML private Button refreshBtn;
    @FXML private Label statusLbl;

    private WifiUtil wifiUtil;
    private ElementLogic elementLogic = new ElementLogic();

    public WifiSettingsController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage("TRAdmin");
        startInactivityMonitor(5);
        enableReturnBtn();
        // Must exist before refreshNetworks below, which uses it.
        wifiUtil = new WifiUtil();

        connectBtn = (Button) elementLogic.addShadow(connectBtn);
        refreshBtn = (Button) elementLogic.addShadow(refreshBtn);
        connectBtn.setOnAction(e -> connect());
        refreshBtn.setOnAction(e -> refreshNetworks());
        refreshNetworks();
    }

    /**
     * Scanning takes a few seconds, so it runs off the FX thread.
     */
    private void refreshNetworks() {
        statusLbl.setText("Scanning...");
        // Every press starts another thread; if scans overlap, the one that finishes last sets the
        // list.
        new Thread(() -> {
            List<String> networks = wifiUtil.getNetworks();
            Platform.runLater(() -> {
                networkList.getItems().setAll(networks);
                // An empty result shows a message; otherwise the "Scanning..." text is cleared.
                statusLbl.setText(networks.isEmpty() ? "No networks found" : "");
            });
        }).start();
    }

    private void connect() {
        String ssid = networkList.getSelectionModel().getSelectedItem();
        // With nothing selected, only the prompt is shown and no thread starts.
        if (ssid == null) {
            statusLbl.setText("Choose a network");
            return;
        }
        // The selection and passphrase are read on the FX thread and captured before the worker
        // starts.
        String passphrase = passwordField.getText();
        statusLbl.setText("Connecting to " + ssid + "...");
        new Thread(() -> {
            boolean connected = wifiUtil.connect(ssid, passphrase);
            Platform.runLater(() -> statusLbl.setText(connected ? "Connected to " + ssid : "Unable to connect to " + ssid));
        }).start();
    }
}
