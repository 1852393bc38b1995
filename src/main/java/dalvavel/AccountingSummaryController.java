/*
 * Shows one line per cassette from AccountingController.reports when the page loads, with dollar
 * totals, then sends the same reports to the server when submit is pressed. Each total is the
 * denomination times the note count, summed over all reports. The reports are read again at submit
 * time, not copied at load. A reply whose Status is "Success", in any letter case, moves on to
 * "TRAdmin". Any other reply, a null one or a thrown exception leaves the page showing an error in
 * statusLbl.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.json.JsonObject;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.AccountingRequest;

/**
 * Shows the cash count made on "Accounting" against what the dispenser reported, and sends the
 * reports to the portal on submit.
 */
public class AccountingSummaryController extends Controller {

    @FXML private Label summaryLbl;
    @FXML private Label statusLbl;
    @FXML private Button submitBtn;

    private ElementLogic elementLogic = new ElementLogic();

    public AccountingSummaryController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        startInactivityMonitor(5);
        enableReturnBtn();

        StringBuilder summary = new StringBuilder();
        // Totals are whole dollars held as ints. For example, a $20 cassette with 50 expected and
        // 48 counted adds 1000 and 960 and reads "difference -2".
        int expectedTotal = 0;
        int countedTotal = 0;
        for (JsonObject report : AccountingController.reports) {
            int denom = report.getInt("Denomination");
            int expected = report.getInt("Expected");
            int counted = report.getInt("Counted");
            expectedTotal += denom * expected;
            countedTotal += denom * counted;
            summary.append("Cassette ").append(report.getInt("Cassette")).append(" ($").append(denom).append("): ")
                    .append(counted).append(" counted, ").append(expected).append(" expected, difference ")
                    .append(counted - expected).append("\n");
        }
        // %,d groups digits by the default locale, so 12345 prints as $12,345.
        summary.append(String.format("Total: $%,d counted, $%,d expected", countedTotal, expectedTotal));
        summaryLbl.setText(summary.toString());
        // The label starts empty; only a failed submit writes to it.
        statusLbl.setText("");

        submitBtn = (Button) elementLogic.addShadow(submitBtn);
        submitBtn.setOnAction(e -> submitReports());
    }

    private void submitReports() {
        AccountingRequest req = new AccountingRequest(AccountingController.reports);
        JsonObject serverResponse = null;
        try {
            serverResponse = serverConnection.submitV8Request(req.compileRequest(), req.getEndpointString());
        } catch (Exception ex) {
            // On an exception serverResponse stays null, so the else branch below shows the error.
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to send accounting reports", ex);
        }
        // getString with a default means a reply with no text Status does not throw; it counts as
        // a failure.
        if (serverResponse != null && serverResponse.getString("Status", "").equalsIgnoreCase("Success")) {
            setDestination("TRAdmin");
        } else {
            statusLbl.setText("Unable to send the accounting reports");
        }
    }
}
