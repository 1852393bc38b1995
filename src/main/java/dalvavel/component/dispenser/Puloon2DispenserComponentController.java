/*
 * Edits the contents of a two-cassette dispenser. A cassette button picks the target, and keypad
 * calls stage a denomination and quantity in pendingDenoms and pendingAmounts, redrawing the
 * prompt labels. Confirm navigates away when nothing is staged. Otherwise it merges staged values
 * with the cached inventory's denominations, stores the result through TRAdminLogic, caches the
 * returned inventory and clears the staging. Empty calls clearCassettes on TRAdminLogic.
 */
package dalvavel.component.dispenser;

import dalvavel.Controller;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import dordanor.ElementLogic;
import dordanor.TRAdminLogic;

import utilities.FileHandler;
import utilities.ServerConnection;

public class Puloon2DispenserComponentController extends GridPane implements DispenserComponent {
    // region GUI References
    @FXML
    private Button confirmButton, emptyButton, cassButton1, cassButton2;
    @FXML
    private Label cassLabel1, cassLabel2, invLabel1, invLabel2, totalCashLabel, prevQuantLbl1, prevQuantLbl2;
    // endregion GUI References

    // region Logic References
    private Controller parent;
    private ElementLogic elementLogic;
    private TRAdminLogic trAdminLogic;
    private ServerConnection serverConnection;
    private TRAdminLogic.Inventory inventory;
    // endregion Logic References

    private int selectedCassette = 0;
    /**
     * Index is the cassette number minus one, and 0 keeps the current denomination.
     * selectedCassette above stays 0 until a button sets it to 1 or 2.
     */
    private int[] pendingDenoms = new int[3];
    /**
     * Typed quantities are held as digit strings, and an empty string means nothing was typed.
     */
    private String[] pendingAmounts = { "", "", "" };

    @FXML
    private void initialize() {
        elementLogic = new ElementLogic();
        serverConnection = new ServerConnection("localhost", 8000);
        trAdminLogic = new TRAdminLogic(serverConnection);
        // The cached inventory provides fallback denominations. Only a confirm with staged changes
        // replaces it.
        inventory = trAdminLogic.getDispenserInventory();

        renderInventoryLabels(inventory);
        hideRedLabels();

        // Add outlines to labels
        cassLabel1 = (Label) elementLogic.addOutline(cassLabel1);
        cassLabel2 = (Label) elementLogic.addOutline(cassLabel2);

        // region Button Functions
        cassButton1.setFocusTraversable(false);
        cassButton2.setFocusTraversable(false);

        // The chosen cassette's label goes blank until the next render, and the selection persists
        // after confirm.
        cassButton1.setOnAction((ActionEvent e) -> {
            selectedCassette = 1;
            cassLabel1.setText("");
        });

        cassButton2.setOnAction((ActionEvent e) -> {
            selectedCassette = 2;
            cassLabel2.setText("");
        });

        confirmButton.setOnAction((ActionEvent e) -> {
            // With nothing staged, confirm goes to Landing in stealth mode and to TRLanding
            // otherwise. parent must be set beforehand.
            if(!pendingChanges()) {
                if(FileHandler.getCurrentSession().isStealthMode()) parent.setDestination("Landing");
                else parent.setDestination("TRLanding");
            }
            else {
                // Rows are {denomination, quantity, 0}. A cassette with no typed quantity goes out
                // with quantity 0, and non-numeric text makes Integer.parseInt throw before
                // anything is stored.
                int[][] newInventory = {{0,0,0},{0,0,0}};
                for (int i = 0; i < 2; i++) {
                    if (pendingDenoms[i] != 0) newInventory[i][0] = pendingDenoms[i];
                    else newInventory[i][0] = inventory.getDenomOfCassette(i + 1);
                    if (!Objects.equals(pendingAmounts[i], ""))
                        newInventory[i][1] = Integer.parseInt(pendingAmounts[i]);
                }

                // The returned inventory becomes the cache. Resetting the staged arrays afterwards
                // makes the next confirm navigate away.
                inventory = trAdminLogic.setDispenserInventory(newInventory);
                renderInventoryLabels(inventory);
                pendingDenoms = new int[]{ 0, 0, 0 };
                pendingAmounts = new String[]{ "", "", "" };
                renderCassetteLabels();
            }
        });

        emptyButton.setOnAction((ActionEvent e) -> {
            trAdminLogic.clearCassettes();
        });
        // endregion Button Functions
    }

    @Override
    public void setSelectedDenomination(int denominationValue) {
        // Keypad input is ignored until a cassette is selected.
        if(selectedCassette == 0) return;
        pendingDenoms[selectedCassette - 1] = denominationValue;
        renderCassetteLabels();
    }

    @Override
    public void appendToSelectedQuantity(String s) {
        if(selectedCassette == 0) return;
        // DELETE in any letter case removes the last typed character, so '40' becomes '4', and an
        // empty amount stays empty. Any other input is appended.
        if(s.equalsIgnoreCase("DELETE")) {
            String currentAmount = pendingAmounts[selectedCassette - 1];
            pendingAmounts[selectedCassette - 1] = currentAmount.isEmpty() ? "" : currentAmount.substring(0, currentAmount.length() - 1);
        }
        else {
            pendingAmounts[selectedCassette - 1] += s;
        }
        renderCassetteLabels();
    }

    private void renderInventoryLabels(TRAdminLogic.Inventory inv) {
        invLabel1.setText("$" + inv.getDenomOfCassette(1) + " x " + inv.getQuantityInCassette(1));
        invLabel2.setText("$" + inv.getDenomOfCassette(2) + " x " + inv.getQuantityInCassette(2));
        // Thousands are grouped, so 3000 shows as $3,000 in a comma locale.
        totalCashLabel.setText(String.format("$%,d", inv.sum()));

    }

    private void renderCassetteLabels() {
        Label[] labels = {cassLabel1, cassLabel2};

        for (int i = 0; i < labels.length; i++) {
            // A cassette with nothing staged shows a prompt. A staged one shows the staged or
            // cached denomination with the typed text, so choosing only a 50 denomination reads
            // '$50 x '.
            if (pendingDenoms[i] == 0 && Objects.equals(pendingAmounts[i], ""))
                labels[i].setText("Tap to Set Cassette " + (i + 1));
            else {
                int denom = pendingDenoms[i] != 0 ? pendingDenoms[i] : inventory.getDenomOfCassette(i + 1); // Keep And Show Old Denom
                labels[i].setText("$" + denom + " x " + pendingAmounts[i]);
            }
        }
    }

    private void hideRedLabels() {
        prevQuantLbl1.setVisible(false);
        prevQuantLbl2.setVisible(false);
    }

    public void setParentController(Controller controller) { this.parent = controller; }

    private boolean pendingChanges() {
        // Only the first two slots are checked. A nonzero denomination or a nonempty amount counts
        // as a change.
        for(int i=0;i<2;i++) {
            if(pendingDenoms[i] != 0) return true;
            if(!Objects.equals(pendingAmounts[i], "")) return true;
        }
        return false;
    }
}
