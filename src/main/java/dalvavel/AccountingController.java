/*
 * Builds a cash count page: initialize reads the dispenser inventory once, adds a labelled text
 * field per cassette and wires Continue to processCount. processCount reads the fields in the same
 * order, with one-based cassette i matching countFields index i - 1. It builds one JSON report per
 * cassette and only then replaces the static reports list and moves on. If the inventory read
 * fails, inventory is set to null and Continue does nothing.
 */
package dalvavel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.json.Json;
import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.TRAdminLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * Cash count: one row per dispenser cassette with the quantity the dispenser reports and a field
 * for the counted quantity. Continue turns the rows into accounting reports and shows them on
 * "AccountingSummary", which sends them.
 */
public class AccountingController extends Controller {

    @FXML private VBox countBox;
    @FXML private Button continueBtn;

    /**
     * The reports of the last count, read by the summary page.
     */
    static List<JsonObject> reports = new ArrayList<>();

    private final List<TextField> countFields = new ArrayList<>();
    private TRAdminLogic.Inventory inventory;
    private ElementLogic elementLogic = new ElementLogic();

    public AccountingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        startInactivityMonitor(5);
        enableReturnBtn();

        // Cleared so that a second initialize on the same controller cannot leave older fields
        // ahead of the new ones, which would break the i - 1 pairing.
        countFields.clear();
        try {
            // As on the settings page, the inventory comes from the local service.
            inventory = new TRAdminLogic(new ServerConnection("localhost", 8000)).getDispenserInventory();
            for (int i = 1; i <= inventory.getNumberOfCassettes(); i++) {
                TextField countField = new TextField();
                elementLogic.addOutline(countField);
                countFields.add(countField);
                countBox.getChildren().add(new HBox(10,
                        new Label("Cassette " + i + ": $" + inventory.getDenomOfCassette(i)
                                + " x " + inventory.getQuantityInCassette(i) + "   Counted:"),
                        countField));
            }
        } catch (Exception ex) {
            inventory = null;
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to read dispenser inventory", ex);
            countBox.getChildren().add(new Label("Dispenser inventory unavailable"));
        }

        // The node returned by addShadow, cast to Button, replaces the injected reference, so the
        // handler is set on that returned object.
        continueBtn = (Button) elementLogic.addShadow(continueBtn);
        continueBtn.setOnAction(e -> processCount());
    }

    private void processCount() {
        if (inventory == null) return;
        List<JsonObject> counted = new ArrayList<>();
        for (int i = 1; i <= inventory.getNumberOfCassettes(); i++) {
            int count;
            try {
                // Surrounding spaces are trimmed away. Blank or non-numeric text, such as "12a",
                // throws and stops the whole count with focus on that field, so a partial list is
                // never stored.
                count = Integer.parseInt(countFields.get(i - 1).getText().trim());
            } catch (NumberFormatException ex) {
                // Every cassette must be counted before going on.
                countFields.get(i - 1).requestFocus();
                return;
            }
            // Expected comes from the inventory read in initialize, not from a fresh query, so it
            // matches the quantity shown in the label.
            counted.add(Json.createObjectBuilder()
                    .add("Cassette", i)
                    .add("Denomination", inventory.getDenomOfCassette(i))
                    .add("Expected", inventory.getQuantityInCassette(i))
                    .add("Counted", count)
                    .build());
        }
        // Set before setDestination so the summary page finds the new reports.
        reports = counted;
        setDestination("AccountingSummary");
    }
}
