package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WifiUtil;
import utilities.WindowProperties;

/**
 * Set-up menu for the operator: links the kiosk to an operator ID, opens the settings, the cash
 * count and, where iwd is installed, the wifi settings.
 */
public class AdminSetupController extends Controller {

    @FXML private Button operatorIdBtn;
    @FXML private Button settingsBtn;
    @FXML private Button accountingBtn;
    @FXML private Button wifiBtn;

    private ElementLogic elementLogic = new ElementLogic();

    public AdminSetupController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        startInactivityMonitor(5);
        enableReturnBtn();

        for (Button btn : new Button[]{operatorIdBtn, settingsBtn, accountingBtn, wifiBtn}) {
            elementLogic.addShadow(btn);
        }
        operatorIdBtn.setOnAction(e -> setDestination("OperatorIdEntry"));
        settingsBtn.setOnAction(e -> setDestination("TRSettings"));
        accountingBtn.setOnAction(e -> setDestination("Accounting"));

        // As on the admin page, wifi is offered only when iwd is installed.
        wifiBtn.setVisible(new WifiUtil().isIwdInstalled());
        wifiBtn.setOnAction(e -> setDestination("WifiSettings"));
    }
}
