/*
 * Lets the customer pick a bill-size preference before cash is dispensed. Each of the three
 * buttons logs the choice, writes smallBillsPreference on the current session and sends the kiosk
 * to the TRDispenser page. Big and no-preference both store false, so the dispenser side cannot
 * tell them apart. The big-bill button text is built from the session's hundosExist and
 * fiftiesExist flags, which must already be set when this page initializes.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * FXML Controller class
 *
 */
public class BillSizeChoiceController extends Controller {

    @FXML
    private Button BigBillBtn;

    @FXML
    private Button SmallBillBtn;

    @FXML
    private Button WhateverBtn;

    @FXML
    private Label sgkLabel;

    public BillSizeChoiceController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.initialize(url, rb);

        // Under strong debranding the sgkLabel is hidden; the buttons work the same either way.
        if (FileHandler.isStrongDebrand()){
            sgkLabel.setVisible(false);
        }

        // Every handler writes the preference before setDestination, so the next page reads the
        // updated session value.
        BigBillBtn.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Large Bills selected");
            FileHandler.getCurrentSession().smallBillsPreference = false;
            setDestination("TRDispenser");
        });
        BigBillBtn.setFocusTraversable(false);
        
        // Label the big bill button with the large denominations available
        if (FileHandler.getCurrentSession().hundosExist && FileHandler.getCurrentSession().fiftiesExist) {
            BigBillBtn.setText("Big Bills ($100, $50)");
        } else if (!FileHandler.getCurrentSession().hundosExist && FileHandler.getCurrentSession().fiftiesExist) {
            BigBillBtn.setText("Big Bills ($50)");
        } else if (FileHandler.getCurrentSession().hundosExist) {
            BigBillBtn.setText("Big Bills ($100)");
        } else{
            BigBillBtn.setText("Big Bills");
        }
        SmallBillBtn.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Small Bills selected");
            FileHandler.getCurrentSession().smallBillsPreference = true;
            setDestination("TRDispenser");
        });
        SmallBillBtn.setFocusTraversable(false);

        // No preference is recorded as false, the same value the big-bill button stores.
        WhateverBtn.setOnAction(event -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "No Bill Preference selected");
            FileHandler.getCurrentSession().smallBillsPreference = false;
            setDestination("TRDispenser");
        });
        WhateverBtn.setFocusTraversable(false);
    }

}
