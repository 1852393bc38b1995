/*
 * Edits the contents of a three-cassette dispenser. A cassette button picks the target, then
 * setSelectedDenomination and appendToSelectedQuantity stage values in pendingDenoms and
 * pendingAmounts and redraw the cassette labels. Confirm leaves the screen when nothing is staged.
 * Otherwise it merges staged values with the cached inventory's denominations, stores the result
 * through TRAdminLogic, logs each typed addition and the new balance, and starts a photo upload on
 * its own thread. Empty clears the cassettes and reloads the inventory. Both confirm and empty
 * zero the shared rejected-bill counts in TMS and hide the red labels.
 */
package dalvavel.component.dispenser;

import dalvavel.Controller;

import java.util.Objects;
import java.util.UUID;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import dordanor.ElementLogic;
import dordanor.TRAdminLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.ServerConnection;
import utilities.TMS;
import utilities.WebcamUtil;

public class F53DispenserComponentController extends GridPane implements DispenserComponent {
    // region GUI References
    @FXML
    private Button confirmButton, emptyButton, cassButton1, cassButton2, cassButton3;
    @FXML
    private Label cassLabel1, cassLabel2, cassLabel3, invLabel1, invLabel2, invLabel3,
                totalCashLabel, prevQuantLbl1, prevQuantLbl2, prevQuantLbl3,
                rejectLabel1, rejectLabel2, rejectLabel3;
    // endregion GUI References

    // region Logic References
    private ElementLogic elementLogic;
    private TRAdminLogic trAdminLogic;
    private TRQRScanLogic trqrScanLogic;
    private ServerConnection serverConnection;
    private Controller parent;

    private TRAdminLogic.Inventory inventory;
    private WebcamUtil webcamUtil;
    // endregion Logic References

    private int selectedCassette = 0;
    /**
     * Index is the cassette number minus one, and 0 means keep the current denomination.
     * selectedCassette above stays 0 until a cassette button sets it to a value from 1 to 3.
     */
    private int[] pendingDenoms = new int[3];
    /**
     * Typed quantities are held as strings of digits, and an empty string means nothing was typed
     * for that cassette.
     */
    private String[] pendingAmounts = { "", "", "" };

    @FXML
    private void initialize() {
        elementLogic = new ElementLogic();
        serverConnection = new ServerConnection("localhost", 8000);
        trAdminLogic = new TRAdminLogic(serverConnection);
        // The cached inventory supplies fallback denominations until confirm or empty replaces it.
        inventory = trAdminLogic.getDispenserInventory();
        trqrScanLogic = new TRQRScanLogic(serverConnection);
        webcamUtil = new WebcamUtil();

        renderInventoryLabels(inventory);
        // Hiding happens before showRejectedBills at the end, so only cassettes with a positive
        // rejected count show their red label.
        hideRedLabels();

        // Add outlines to labels
        cassLabel1 = (Label) elementLogic.addOutline(cassLabel1);
        cassLabel2 = (Label) elementLogic.addOutline(cassLabel2);
        cassLabel3 = (Label) elementLogic.addOutline(cassLabel3);

        // region Button Functions
        cassButton1.setFocusTraversable(false);
        cassButton2.setFocusTraversable(false);
        cassButton3.setFocusTraversable(false);

        // Selecting a cassette blanks its label until the next render. The selection survives
        // confirm, so later keypad input still targets that cassette.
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

        confirmButton.setOnAction((ActionEvent e) -> {
            // With nothing staged, confirm goes to Landing in stealth mode and to TRLanding
            // otherwise. parent must already be set through setParentController.
            if (!pendingChanges()) {
                if(FileHandler.getCurrentSession().isStealthMode())
                    parent.setDestination("Landing");
                else
                    parent.setDestination("TRLanding");
            }
            else {
                // Each row is {denomination, quantity, 0}. A cassette with no typed quantity is
                // sent with quantity 0, even when only its denomination was staged.
                int[][] newInventory = {{0,0,0},{0,0,0},{0,0,0}};
                for (int i = 0; i < 3; i++) {
                    if (pendingDenoms[i] != 0) {
                        newInventory[i][0] = pendingDenoms[i];
                    } else {
                        newInventory[i][0] = inventory.getDenomOfCassette(i+1); // Retain Vals
                    }
                    if (!Objects.equals(pendingAmounts[i], "")) {
                        // Integer.parseInt throws NumberFormatException on non-numeric text,
                        // ending the handler before anything is stored. The logged value is
                        // quantity times denomination, so 4 bills of 20 logs $80.
                        newInventory[i][1] = Integer.parseInt(pendingAmounts[i]);
                        // Log Successful Deposit
                        trqrScanLogic.logEvent("Added " + pendingAmounts[i] + " x $" + newInventory[i][0] + " Bills to Cassette " + (i + 1), "$" + (Integer.parseInt(pendingAmounts[i]) * newInventory[i][0]), "Added", "Success");
                    }
                }

                // The inventory returned by the store call becomes the cache, so the labels and
                // the balance log match what was stored.
                inventory = trAdminLogic.setDispenserInventory(newInventory);
                renderInventoryLabels(inventory);

                // The UUID is put on the session before the thread starts, so the session already
                // holds the ID passed to takeAndUploadPhoto. Capture and upload run off the JavaFX
                // thread.
                String photoId = UUID.randomUUID().toString();
                FileHandler.getCurrentSession().setPhotoID(photoId);
                new Thread(() -> webcamUtil.takeAndUploadPhoto(false, photoId)).start();

                trqrScanLogic.logEvent("BALANCE", "$" + inventory.sum(), "",  "");

                // Reset Temporary Arrays
                pendingDenoms = new int[]{0, 0, 0};
                // Blank staging makes pendingChanges false, so the next confirm navigates away.
                pendingAmounts = new String[]{"", "", ""};
                TMS.getInstance().setRejectedBills(new int[]{0, 0, 0});
                hideRedLabels();
                // With staging cleared, every cassette label now shows its prompt.
                renderCassetteLabels();
            }
        });

        emptyButton.setOnAction((ActionEvent e) -> {
            // The inventory is read again after clearing, so the labels show the stored state
            // rather than the old cache.
            trAdminLogic.clearCassettes();
            inventory = trAdminLogic.getDispenserInventory();
            renderInventoryLabels(inventory);
            TMS.getInstance().setRejectedBills(new int[]{0, 0, 0});
            hideRedLabels();
            renderCassetteLabels();
        });
        // endregion Button Functions

        showRejectedBills();
    }

    @Override
    public void setSelectedDenomination(int denominationValue) {
        // Input is ignored until a cassette button has been pressed.
        if (selectedCassette == 0) return;

        pendingDenoms[selectedCassette - 1] = denominationValue;
        renderCassetteLabels();
    }

    @Override
    public void appendToSelectedQuantity(String s) {
        if (selectedCassette == 0) return;

        if (s.equalsIgnoreCase("DELETE")) {
            String currentAmount = pendingAmounts[selectedCassette - 1];
            // DELETE in any letter case drops the last character, so '125' becomes '12', and an
            // empty amount stays empty. Any other string is appended as given.
            pendingAmounts[selectedCassette - 1] = currentAmount.isEmpty() ? "" : currentAmount.substring(0, currentAmount.length() - 1);
        }
        else
            pendingAmounts[selectedCassette - 1] += s;

        renderCassetteLabels();
    }

    private void renderInventoryLabels(TRAdminLogic.Inventory inv) {
        invLabel1.setText("$" + inv.getDenomOfCassette(1) + " x " + inv.getQuantityInCassette(1));
        invLabel2.setText("$" + inv.getDenomOfCassette(2) + " x " + inv.getQuantityInCassette(2));
        invLabel3.setText("$" + inv.getDenomOfCassette(3) + " x " + inv.getQuantityInCassette(3));
        // %,d groups thousands, so a sum of 12500 shows as $12,500 in a comma locale.
        totalCashLabel.setText(String.format("$%,d", inv.sum()));

    }

    private void renderCassetteLabels() {
        Label[] labels = {cassLabel1, cassLabel2, cassLabel3};

        for (int i = 0; i < labels.length; i++) {
            // A cassette with nothing staged shows a prompt. Otherwise the staged or cached
            // denomination precedes the typed text, so typing only '25' on a cassette holding 20s
            // reads '$20 x 25'.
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

        rejectLabel1.setVisible(false);
        rejectLabel2.setVisible(false);
        rejectLabel3.setVisible(false);
    }

    private void showRejectedBills() {
        int[] bills = TMS.getInstance().getRejectedBills();
        Label[] labels = { rejectLabel1, rejectLabel2, rejectLabel3 };

        // The Math.min bound keeps the loop inside both arrays whatever length TMS returns. Counts
        // of zero or less leave their label hidden.
        for (int i = 0; i < Math.min(bills.length, labels.length); i++) {
            if (bills[i] > 0) {
                labels[i].setText(bills[i] + " Rejected");
                labels[i].setVisible(true);
            }
        }
    }

    /**
     * A nonzero staged denomination or a nonempty typed amount in any of the three slots counts as
     * a change.
     */
    private boolean pendingChanges() {
        for(int i=0;i<3;i++) {
            if(pendingDenoms[i] != 0) return true;
            if(!Objects.equals(pendingAmounts[i], "")) return true;
        }
        return false;
    }

    public void setParentController(Controller controller) { this.parent = controller; }
}
