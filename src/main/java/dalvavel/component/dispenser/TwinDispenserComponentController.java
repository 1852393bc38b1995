/*
 * Provides a JavaFX panel for refilling six cash cassettes, three on the left and three on the
 * right, numbered 1 to 6. A cassette button picks the selected cassette, and the two interface
 * methods then edit that cassette's pending denomination and typed quantity. Confirm merges the
 * pending values with the current inventory, writes the result through TRAdminLogic and logs each
 * addition. It then starts a photo upload on a separate thread and clears the pending state. The
 * empty button clears every cassette and redraws the labels from a fresh inventory read.
 */
package dalvavel.component.dispenser;

import dalvavel.Controller;

import java.util.Objects;
import java.util.UUID;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import dordanor.ElementLogic;
import dordanor.TRAdminLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.ServerConnection;
import utilities.WebcamUtil;

/**
 * Pending edits live only in this panel until confirm, and the fields `inventory`, `pendingDenoms`
 * and `pendingAmounts` are shared by all handlers.
 */
public class TwinDispenserComponentController extends GridPane implements DispenserComponent {
    @FXML private Button confirmButton;
    @FXML private Button emptyButton;
    @FXML private Label totalCashLabel;
    @FXML private Label cassLabel1L;
    @FXML private Label cassLabel2L;
    @FXML private Label cassLabel3L;
    @FXML private Button cassButton1L;
    @FXML private Button cassButton2L;
    @FXML private Button cassButton3L;
    @FXML private Label invLabel1L;
    @FXML private Label invLabel2L;
    @FXML private Label invLabel3L;
    @FXML private Label prevQuantLbl1L;
    @FXML private Label prevQuantLbl2L;
    @FXML private Label prevQuantLbl3L;
    @FXML private Label cassLabel1R;
    @FXML private Label cassLabel2R;
    @FXML private Label cassLabel3R;
    @FXML private Button cassButton1R;
    @FXML private Button cassButton2R;
    @FXML private Button cassButton3R;
    @FXML private Label invLabel1R;
    @FXML private Label invLabel2R;
    @FXML private Label invLabel3R;
    @FXML private Label prevQuantLbl1R;
    @FXML private Label prevQuantLbl2R;
    @FXML private Label prevQuantLbl3R;
    @FXML private Label leftTotalLabel;
    @FXML private Label rightTotalLabel;
    

    /**
     * Must be set through setParentController before confirm is pressed with nothing pending,
     * because that path calls it to navigate.
     */
    private Controller parent;
    private ElementLogic elementLogic;
    private TRAdminLogic trAdminLogic;
    private TRQRScanLogic trqrScanLogic;
    private ServerConnection serverConnection;
    private WebcamUtil webcamUtil;
    private TRAdminLogic.Inventory inventory;
    /**
     * Zero means no cassette is chosen, so input is ignored; 1 to 6 map to array index
     * selectedCassette - 1.
     */
    private int selectedCassette = 0;
    /**
     * Zero in a slot means no new denomination, so the current inventory denomination is used
     * instead.
     */
    private int[] pendingDenoms = new int[6];
    /**
     * Typed digits are kept as text, and an empty string means no quantity was entered.
     */
    private String[] pendingAmounts = new String[]{"", "", "", "", "", ""};
    /**
     * Suffixes for the prompt text, in the same left-then-right order as the cassette numbers.
     */
    private String[] labelsText = new String[]{"1L", "2L", "3L", "1R", "2R", "3R"};

    @FXML private void initialize() {
        elementLogic = new ElementLogic();
        serverConnection = new ServerConnection("localhost", 8000);
        trAdminLogic = new TRAdminLogic(serverConnection);
        trqrScanLogic = new TRQRScanLogic(serverConnection);
        webcamUtil = new WebcamUtil();
        
        //Set up the labels
        inventory = trAdminLogic.getDispenserInventory();
        // Fills the inventory and total labels from the server state before any pending input
        // exists.
        renderInventoryLabels(inventory);
        // addOutline returns a node, so the field is reassigned with a cast to keep pointing at
        // the returned label.
        cassLabel1L = (Label) elementLogic.addOutline(cassLabel1L);
        cassLabel2L = (Label) elementLogic.addOutline(cassLabel2L);
        cassLabel3L = (Label) elementLogic.addOutline(cassLabel3L);
        cassLabel1R = (Label) elementLogic.addOutline(cassLabel1R);
        cassLabel2R = (Label) elementLogic.addOutline(cassLabel2R);
        cassLabel3R = (Label) elementLogic.addOutline(cassLabel3R);
        
        //Adds shadows to the buttons
        confirmButton = (Button) elementLogic.addShadow(confirmButton);
        emptyButton = (Button) elementLogic.addShadow(emptyButton);

        //Prevents ugly focus outline on button
        cassButton1L.setFocusTraversable(false);
        cassButton2L.setFocusTraversable(false);
        cassButton3L.setFocusTraversable(false);
        cassButton1R.setFocusTraversable(false);
        cassButton2R.setFocusTraversable(false);
        cassButton3R.setFocusTraversable(false);

        //Brings the buttons to the foreground
        cassButton1L.toFront();
        cassButton2L.toFront();
        cassButton3L.toFront();
        cassButton1R.toFront();
        cassButton2R.toFront();
        cassButton3R.toFront();
        
        hideRedLabels();
        // Clicks on empty parts of the pane pass to nodes underneath instead of being caught by
        // its bounds.
        setPickOnBounds(false);
        
        cassButton1L.setOnAction(event -> {
            this.selectedCassette = 1;
            renderCassetteLabels();
            // Runs after the redraw, so the chosen cassette's label is blank while every other
            // label shows its pending or prompt text.
            cassLabel1L.setText("");
        });
        cassButton2L.setOnAction(event -> {
            this.selectedCassette = 2;
            renderCassetteLabels();
            cassLabel2L.setText("");
        });
        cassButton3L.setOnAction(event -> {
            this.selectedCassette = 3;
            renderCassetteLabels();
            cassLabel3L.setText("");
        });
        cassButton1R.setOnAction(event -> {
            this.selectedCassette = 4;
            renderCassetteLabels();
            cassLabel1R.setText("");
        });
        cassButton2R.setOnAction(event -> {
            this.selectedCassette = 5;
            renderCassetteLabels();
            cassLabel2R.setText("");
        });
        cassButton3R.setOnAction(event -> {
            this.selectedCassette = 6;
            renderCassetteLabels();
            cassLabel3R.setText("");
        });
        confirmButton.setOnAction(event -> {
            if(!pendingChanges()) {
                // With nothing pending, confirm only navigates: stealth mode sessions go to
                // "Landing" and all others go to "TRLanding".
                if(FileHandler.getCurrentSession().isStealthMode()) {
                    parent.setDestination("Landing");
                } else {
                    parent.setDestination("TRLanding");
                }
            } else {
                // There is one row per cassette: column 0 is the denomination and column 1 is the
                // quantity, and only typed amounts fill column 1.
                int[][] newInventory = new int[][]{
                    {0,0,0},
                    {0,0,0},
                    {0,0,0},
                    {0,0,0},
                    {0,0,0},
                    {0,0,0}
                };
                for(int i = 0; i < 6; i++) {
                    if (pendingDenoms[i] != 0) {
                        newInventory[i][0] = pendingDenoms[i];
                    } else {
                        newInventory[i][0] = inventory.getDenomOfCassette(i + 1);
                    }
                    if (!Objects.equals(pendingAmounts[i], "")) {
                        // parseInt needs the typed text to be digits within int range. For
                        // example, an empty pending denom for cassette 2 with inventory denom 20
                        // and amount "40" gives row {20,40,0} and logs "$800".
                        newInventory[i][1] = Integer.parseInt(this.pendingAmounts[i]);
                        trqrScanLogic.logEvent(
                            "Added " + pendingAmounts[i] + " x $" + newInventory[i][0] + " Bills to Cassette " + (i + 1), 
                            "$" + Integer.parseInt(pendingAmounts[i]) * newInventory[i][0], 
                            "Added", 
                            "Success"
                        );
                    }
                }
                // Keeps the inventory returned by the write so that the labels and the balance log
                // below use it.
                this.inventory = trAdminLogic.setDispenserInventory(newInventory);
                renderInventoryLabels(this.inventory);

                String photoId = UUID.randomUUID().toString();
                // The id is stored in the session before the thread starts, so it is already set
                // while the upload runs off the FX thread.
                FileHandler.getCurrentSession().setPhotoID(photoId);
                new Thread(() -> {
                    webcamUtil.takeAndUploadPhoto(false, photoId);
                }).start();

                trqrScanLogic.logEvent("BALANCE", "$" + inventory.sum(), "", "");
                // Pending state is reset before the redraw so that every label returns to its
                // prompt.
                this.pendingDenoms = new int[]{0,0,0,0,0,0};
                this.pendingAmounts = new String[]{"", "", "", "", "", ""};
                renderCassetteLabels();
            }
        });
        

        emptyButton.setOnAction(event -> {
            trAdminLogic.clearCassettes();
            // Displays a freshly read inventory; the `inventory` field itself is not reassigned
            // here.
            renderInventoryLabels(trAdminLogic.getDispenserInventory());
            renderCassetteLabels();
        });
    }

    private void renderInventoryLabels(TRAdminLogic.Inventory inv) {
        invLabel1L.setText("$" + inv.getDenomOfCassette(1) + " x " + inv.getQuantityInCassette(1));
        invLabel2L.setText("$" + inv.getDenomOfCassette(2) + " x " + inv.getQuantityInCassette(2));
        invLabel3L.setText("$" + inv.getDenomOfCassette(3) + " x " + inv.getQuantityInCassette(3));
        invLabel1R.setText("$" + inv.getDenomOfCassette(4) + " x " + inv.getQuantityInCassette(4));
        invLabel2R.setText("$" + inv.getDenomOfCassette(5) + " x " + inv.getQuantityInCassette(5));
        invLabel3R.setText("$" + inv.getDenomOfCassette(6) + " x " + inv.getQuantityInCassette(6));
        // Left and right totals cover indexes 0 to 2 and 3 to 5, and %,d groups thousands, so
        // 12500 shows as "$12,500".
        leftTotalLabel.setText(String.format("$%,d", inv.sumRange(0, 2)));
        rightTotalLabel.setText(String.format("$%,d", inv.sumRange(3, 5)));
        totalCashLabel.setText(String.format("$%,d", inv.sum()));
    }

    private void renderCassetteLabels() {
        Label[] labels = new Label[]{
            cassLabel1L,
            cassLabel2L,
            cassLabel3L,
            cassLabel1R,
            cassLabel2R,
            cassLabel3R
        };

        for (int i = 0; i < 6; i++) {
            // A cassette shows the prompt only when both its denomination and amount are unset.
            // Otherwise it shows "$denom x amount", for example "$50 x " when only a denomination
            // was picked.
            if (pendingDenoms[i] == 0 && Objects.equals(pendingAmounts[i], "")) {
                labels[i].setText("Tap to Set Cassette " + labelsText[i]);
            } else {
                int denom;
                // Falls back to the cassette's current denomination when only a quantity has been
                // typed.
                denom = (pendingDenoms[i] != 0) ? pendingDenoms[i] : inventory.getDenomOfCassette(i + 1);
                labels[i].setText("$" + denom + " x " + pendingAmounts[i]);
            }
        }
    }
    
    @Override
    public void setSelectedDenomination(int denomination) {
        // Denomination picks made before any cassette is selected are dropped.
        if(selectedCassette != 0) {
            pendingDenoms[selectedCassette - 1] = denomination;
            renderCassetteLabels();
        }
    }

    /**
     * Appends a digit to the pending quantity of the selected cassette,
     * or removes its last digit on "DELETE"
     * @param digit A digit (0-9) or "DELETE"
     */
    @Override
    public void appendToSelectedQuantity(String digit) {
        if(selectedCassette != 0) {
            if(digit.equalsIgnoreCase("DELETE")) {
                String str = pendingAmounts[selectedCassette - 1];
                // Deleting from an empty amount leaves it empty instead of failing on substring.
                pendingAmounts[selectedCassette - 1] = str.isEmpty() ? "" : str.substring(0, str.length() - 1);
            } else {
                // Digits are appended as text, so typing "1" then "5" gives "15".
                pendingAmounts[selectedCassette - 1] += digit;
            }
            renderCassetteLabels();
        }
    }

    /**
     * The previous-quantity labels start hidden, and nothing here shows them again.
     */
    private void hideRedLabels() {
        prevQuantLbl1L.setVisible(false);
        prevQuantLbl2L.setVisible(false);
        prevQuantLbl3L.setVisible(false);
        prevQuantLbl1R.setVisible(false);
        prevQuantLbl2R.setVisible(false);
        prevQuantLbl3R.setVisible(false);
    }

    @Override
    public void setParentController(Controller c) {
        this.parent = c;   
    }

    /**
     * Returns true as soon as any cassette has a denomination or a non-empty amount pending,
     * checked in cassette order.
     */
    private boolean pendingChanges() {
        for(int i = 0; i < 6; i++) {
            if(pendingDenoms[i] != 0) 
                return true;
            if(!Objects.equals(pendingAmounts[i], ""))
                return true;
        }
        return false;
    }

    
}
