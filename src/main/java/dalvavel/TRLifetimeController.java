/*
 * Shows lifetime payout figures by summing each reporting period from index zero up to the period
 * whose End Date is "Current". Periods are fetched one by one through TRPeriodLogic using the sc
 * connection. Each period's total payouts and payout count are added up, and the three labels are
 * then filled with the total, the average per payout and the count. The page returns to the
 * session's main page when inactive.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.json.JsonObject;

import dordanor.TRPeriodLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TRLifetimeController extends Controller {
    @FXML
    private Label sdLbl;

    @FXML
    private Label edLbl;

    @FXML
    private Label tpLbl;

    @FXML
    private Label apLbl;

    @FXML
    private Label npLbl;

    @FXML
    private Label sgkLabel;

    /**
     * Index of the next period to request; reset in initialize and increased once per summed
     * period.
     */
    private int displayedPeriod;

    private TRPeriodLogic trPeriodLogic;

    /**
     * The sc argument goes only to the period logic, while the base controller talks to localhost
     * port 8000.
     */
    public TRLifetimeController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        this.displayedPeriod = 0;
        this.trPeriodLogic = new TRPeriodLogic(sc);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        startInactivityMonitor(5);
        enableReturnBtn();
        setHomepage(FileHandler.getCurrentSession().getMainPage());

        // Hide the branding label when the kiosk is debranded
        if (FileHandler.isStrongDebrand()) {
            sgkLabel.setVisible(false);
        }

        // reset current value of display period
        displayedPeriod = 0;

        // calculate update and set the text for the labels
        Platform.runLater(updatePeriod);
    }

    private final Runnable updatePeriod = () -> {
        MultiLogger.log(MultiLoggerLevel.INFO, "Making lifetime calculations");
        JsonObject period = null;
        double totalTotalPayouts = 0;
        double totalNumberOfPayouts = 0;

        // Sum the totals of each period until the current period is reached or a request fails
        MultiLogger.log(MultiLoggerLevel.INFO, "Before while");
        do {
            MultiLogger.log(MultiLoggerLevel.INFO, "Inside while");
            period = trPeriodLogic.requestPeriodEvents(displayedPeriod);
            try {
                // A null reply, a Failure status, or a getString exception such as a missing
                // Status key all stop the loop, and the labels then show whatever was summed
                // before it.
                if (period == null || period.getString("Status").equals("Failure")) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Null period");
                    break;
                }
            } catch (Exception e) {
                MultiLogger.log(MultiLoggerLevel.INFO, "failed to check period status");
                break;
            }

            totalTotalPayouts += period.getJsonNumber("Total Payouts").doubleValue();
            MultiLogger.log(MultiLoggerLevel.INFO, "After totalTotalPayouts");
            try {
                // The average payout is only logged, never added up; the shown average is derived
                // from the summed totals.
                MultiLogger.log(MultiLoggerLevel.INFO, period.getJsonNumber("Average Payout").toString());
            } catch (Exception e) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Error in lifetime calculations " + e.getMessage());
            }
            MultiLogger.log(MultiLoggerLevel.INFO, "After totalAveragePayouts");
            totalNumberOfPayouts += period.getJsonNumber("Number of Payouts").doubleValue();
            MultiLogger.log(MultiLoggerLevel.INFO, "After totalNumberOfPayouts");

            ++displayedPeriod;
            MultiLogger.log(MultiLoggerLevel.INFO, "Finished calculating period");
        } while (!period.getString("End Date").equalsIgnoreCase("Current"));

        MultiLogger.log(MultiLoggerLevel.INFO, "UPDATE PERIOD : " + period);
        // update fields with total values
        tpLbl.setText((String.format("$%,.0f", totalTotalPayouts)));

        // For example, 1500 in total over 3 payouts shows "$500"; with zero payouts the guard
        // shows "$0" rather than dividing by zero.
        apLbl.setText(String.format("$%,.0f", totalNumberOfPayouts > 0 ? totalTotalPayouts / totalNumberOfPayouts : 0.0));

        // With %.0f the count is rounded and printed without separators, for example 1234.0 shows
        // "1234".
        npLbl.setText(String.format("%.0f", totalNumberOfPayouts));
    };
}
