/*
 * Edits the contents of a four-cassette dispenser. A cassette button sets selectedCassette, after
 * which setSelectedDenomination and appendToSelectedQuantity stage values in pendingDenoms and
 * pendingAmounts and redraw the prompt labels. Confirm navigates away when nothing is staged.
 * Otherwise it merges staged values with the cached inventory's denominations, stores them through
 * TRAdminLogic, caches the returned inventory and clears the staging. Empty clears the cassettes,
 * then redraws the staged labels, and the inventory labels from a fresh getDispenserInventory
 * result.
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

public class Puloon4DispenserComponentController extends GridPane implements DispenserComponent {
    // region GUI References
    @FXML
    private Button confirmButton, emptyButton, cassButton1, cassButton2, cassButton3, cassButton4;
    @FXML
    private Label cassLabel1, cassLabel2, cassLabel3, cassLabel4, invLabel1, invLabel2, invLabel3, invLabel4,
                totalCashLabel, prevQuantLbl1, prevQuantLbl2, prevQuantLbl3, prevQuantLbl4;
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
     * Index is the cassette number minus one, and 0 means keep the cassette's current
     * denomination. selectedCassette above stays 0 until one of the four buttons sets a value from
     * 1 to 4.
     */
    private int[] pendingDenoms = new int[4];
    /**
     * Typed quantities are held as strings of digits, and an empty string means none was entered.
     */
    private String[] pendingAmounts = { "", "", "", "" };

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
        cassLabel3 = (Label) elementLogic.addOutline(cassLabel3);
        cassLabel4 = (Label) elementLogic.addOutline(cassLabel4);

        // region Button Functions
        cassButton1.setFocusTraversable(false);
        cassButton2.setFocusTraversable(false);
        cassButton3.setFocusTraversable(false);
        cassButton4.setFocusTraversable(false);

        // Selecting blanks that cassette's label until the next render, and the choice persists
        // after confirm.
        cassButton1.setOnAction((ActionEvent e) -> {
            selectedCassette = 1;
            cassLabel1.setText("");
        });

        cassButton2.setOnAction((ActionEvent e) -> {
            selectedCassette = 2;
            cassLabel2.setText("");
        });

        cassButton3.setOnAction((ActionEvent e) -> {
            selectedCassette = 3;
            cassLabel3.setText("");
        });

        cassButton4.setOnAction((ActionEvent e) -> {
            selectedCassette = 4;
            cassLabel4.setText("");
        });

        confirmButton.setOnAction((ActionEvent e) -> {
            // With nothing staged, confirm goes to Landing in stealth mode and to TRLanding
            // otherwise. parent must be set beforehand.
            if(!pendingChanges()) {
                if(FileHandler.getCurrentSession().isStealthMode()) parent.setDestination("Landing");
                else parent.setDestination("TRLanding");
            }
            else {
                // Each row is {denomination, quantity, 0}. Staging only a 100 denomination on
                // cassette 2 sends {100, 0, 0} for it. An untouched cassette keeps its cached
                // denomination and is sent with quantity 0.
                int[][] newInventory = {{0,0,0},{0,0,0},{0,0,0},{0,0,0}};
                for (int i = 0; i < 4; i++) {
                    if (pendingDenoms[i] != 0) newInventory[i][0] = pendingDenoms[i];
                    else newInventory[i][0] = inventory.getDenomOfCassette(i + 1);
                    // Integer.parseInt throws NumberFormatException on a non-numeric amount,
                    // ending the handler before anything is stored.
                    if (!Objects.equals(pendingAmounts[i], ""))
                        newInventory[i][1] = Integer.parseInt(pendingAmounts[i]);
                }

                // Caching the returned inventory keeps the fallbacks and labels matched to what
                // was stored. The resets that follow make the next confirm navigate away.
                inventory = trAdminLogic.setDispenserInventory(newInventory);
                renderInventoryLabels(inventory);
                pendingDenoms = new int[]{ 0, 0, 0, 0 };
                pendingAmounts = new String[]{ "", "", "", "" };
                renderCassetteLabels();
            }
        });

        emptyButton.setOnAction((ActionEvent e) -> {
            trAdminLogic.clearCassettes();
            // Staged values are not reset here, so this redraw keeps any pending text. The
            // inventory labels use a new read, while the inventory field keeps its earlier value
            // for fallbacks.
            renderCassetteLabels();
            renderInventoryLabels(trAdminLogic.getDispenserInventory());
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
        // DELETE in any letter case trims the last character, so '250' becomes '25', and an empty
        // amount stays empty. Anything else is appended as given.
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
        invLabel3.setText("$" + inv.getDenomOfCassette(3) + " x " + inv.getQuantityInCassette(3));
        invLabel4.setText("$" + inv.getDenomOfCassette(4) + " x " + inv.getQuantityInCassette(4));
        // Thousands are grouped, so 20000 renders as $20,000 in a comma locale.
        totalCashLabel.setText(String.format("$%,d", inv.sum()));

    }

    private void renderCassetteLabels() {
        Label[] labels = {cassLabel1, cassLabel2, cassLabel3, cassLabel4};

        for (int i = 0; i < labels.length; i++) {
            // A cassette with nothing staged shows a prompt. Otherwise the staged or cached
            // denomination precedes the typed text, for example '$20 x 15'.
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
        prevQuantLbl3.setVisible(false);
        prevQuantLbl4.setVisible(false);
    }

    public void setParentController(Controller controller) { this.parent = controller; }

    private boolean pendingChanges() {
        // A nonzero staged denomination or a nonempty amount in any of the four slots counts as a
        // change.
        for(int i=0;i<4;i++) {
            if(pendingDenoms[i] != 0) return true;
            if(!Objects.equals(pendingAmounts[i], "")) return true;
        }
        return false;
    }
}
