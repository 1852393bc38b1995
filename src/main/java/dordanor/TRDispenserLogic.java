/*
 * Turns ticket values into per-cassette bill counts and drives the dispenser to pay them out. The
 * allocation methods take an inventory and a value, walk the cassettes from largest denomination
 * down, and return an Allocation whose remainder says whether the value was fully covered. Its
 * bill array is indexed by cassette position from 0, which is the shape shitBills2 expects.
 * shitBills2 dispenses each slot through cassetteDispense, which splits counts above the
 * dispenser's per-command limit into chunks. Between chunks it pauses on JavaFX controls until the
 * user confirms or a minute passes. All hardware calls go through one dispenser taken from
 * DispenserFactory when the object is built.
 */
package dordanor;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.util.Pair;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.dispensers.DispenseResult;
import utilities.dispensers.DispenserFactory;
import utilities.dispensers.DispenserInterface;
import utilities.dispensers.F53Dispenser;

public class TRDispenserLogic {
    /**
     * Taken from DispenserFactory when the instance is created; every dispense, test and
     * calibration in this class goes through it.
     */
    private DispenserInterface dispenser = DispenserFactory.getDispenser();

    /**
     * Result of one allocation pass: how many bills to take from each cassette, and how much of
     * the requested value those bills leave uncovered.
     */
    public static class Allocation {
        /**
         * Indexed from 0 by cassette position, so slot i becomes cassette i+1 when passed to
         * shitBills2.
         */
        int[] billsToDispense;
        /**
         * Value left after the greedy pass; zero means the bills add up to the full request.
         */
        int remainder;

        private Allocation(int[] bills, int remainder) {
            billsToDispense = bills;
            this.remainder = remainder;
        }

        public int[] getBills() {
            return billsToDispense;

        }

        /**
         * True only when the allocated bills cover the whole value; sufficientInventory in the
         * scan logic relies on this to accept or refuse a ticket.
         */
        public boolean fullValueIsDispensable() {
            return remainder == 0;
        }
    }

    public TRDispenserLogic(ServerConnection serverConnection) throws Exception{
    }
    /**
     * Test dispenser by sending it a single dispense command going through each cassette
     * @return boolean - whether or not the test was successful
     */

    public boolean testDispenser() throws IOException
    {
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Entered Logic.testDispenser() method");
        // Cassettes are numbered from 1 to getNumberOfCassettes, and each gets a single one-bill
        // dispense. The &= keeps the loop going after a failure, so every cassette is exercised,
        // and the result is false if any of them reported other than exactly one bill.
        boolean passed = true;
        for(int i = 1; i <= dispenser.getNumberOfCassettes(); i++)
        {
            DispenseResult res = dispenser.dispense(i, 1);
            passed &= (res.getBillsDispensed() == 1);
        }
        return passed;
    }

    public int[][] calibrateDispenser() throws IOException, RemoteException{
        MultiLogger.log(MultiLoggerLevel.INFO, "Entered DispenserLogic.calibrateDispense()");
        // The cast requires the factory to have returned an F53Dispenser; any other implementation
        // makes this throw ClassCastException before calibration starts.
        F53Dispenser disp = (F53Dispenser) dispenser;
        return disp.calibrateDispenser();
    }
    /**
     * Produces a popup for the purpose of allowing the end-user to retrieve dispensed cash.
     * Stops dispensing process until continue button is activated.
     */
    private static void pauseDispenseUntilCashTaken(Label redemptionLbl, Button continueButton, Label instructionLbl, ProgressIndicator progressSpinner){
        MultiLogger.log(MultiLoggerLevel.WARNING, "Starting Popup");
        Platform.runLater(() -> redemptionLbl.setText("Dispense Paused!!"));
        continueButton.setVisible(true);
        instructionLbl.setVisible(true);
        progressSpinner.setVisible(true);
        continueButton.setOnAction(event ->{ continueButton.setText("Continuing"); });
        while(!continueButton.getText().equals("Continuing")){
            try {Thread.sleep(300); }
            catch(Exception ex){ MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Popup Sleep interrupted", ex);}
        }
        progressSpinner.setVisible(false);
        instructionLbl.setVisible(false);
        continueButton.setVisible(false);
        Platform.runLater(() -> {
            continueButton.setText("Continue");
            redemptionLbl.setText("Collect your cash");
        });
        MultiLogger.log(MultiLoggerLevel.WARNING, "Finished Popup");
    }

    /**
     * Send a dispense signal to the dispenser and check if its completed
     * @param billsToDispense - array of dispense numbers that add up to requested total
     */
    public List<DispenseResult> shitBills2(int[] billsToDispense, Label redemptionLabel, Button continueButton, Label instructionLabel, ProgressIndicator spinner){
        // The returned list has one entry per input slot in the same order, so callers can match
        // results to cassettes by index.
        List<DispenseResult> results = new ArrayList<>(billsToDispense.length);
        MultiLogger.log(MultiLoggerLevel.INFO, "Entered ShitBills");
        for(int i = 0; i < billsToDispense.length; i++){
            // Empty slots never reach the hardware; they get a NO_OP result with zero counts,
            // which keeps list positions aligned.
            if(billsToDispense[i] == 0){
                results.add( new DispenseResult(0, 0, DispenseResult.Status.NO_OP));
            }else{
                try {
                    // Array index i maps to cassette number i+1, matching the 1-based numbering
                    // testDispenser uses.
                    results.add(cassetteDispense(i+1,billsToDispense[i], redemptionLabel, continueButton, instructionLabel, spinner));
                } catch (IOException e) {
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error Dispensing: ", e);
                    results.add( new DispenseResult(0, 0, DispenseResult.Status.ERROR));
                }
            }
        }
        return results;
    }

    /**
     * Dispenses a specified number of bills from a particular cassette.
     * Will recursively split up large dispenses into valid dispense commands
     * @throws IOException
     */
    private DispenseResult cassetteDispense(int cassette, int quantity, Label redemptionLabel, Button continueButton, Label instructionLabel, ProgressIndicator spinner) throws IOException{
        // Must run off the JavaFX application thread. The popup setup is queued with
        // Platform.runLater and the latch wait blocks the calling thread, so on the FX thread the
        // controls could not appear before the 60-second timeout. For example, with a limit of 40
        // and a request of 100, this dispenses 40, pauses and recurses with 60. It then dispenses
        // 40, pauses and recurses with 20, which goes straight to the final dispense.
        int maxDispensable = dispenser.getMaxBillsPerDispense();
        if(quantity > maxDispensable) {
            DispenseResult res = dispenser.dispense(cassette, maxDispensable);
            if(res.getStatus() == DispenseResult.Status.ERROR) return res; //error case
            // Subtracts what the hardware reports as dispensed rather than the chunk size, so a
            // short chunk is carried into the recursive call.
            quantity -= res.getBillsDispensed();
            MultiLogger.log(MultiLoggerLevel.WARNING, "Starting Popup");
            // Released when the user presses the continue button
            CountDownLatch continueLatch = new CountDownLatch(1);
            // Set up popup in JavaFX thread
            Platform.runLater(() -> {
                redemptionLabel.setText("Dispense Paused!!");
                continueButton.setVisible(true);
                instructionLabel.setVisible(true);
                spinner.setVisible(true);
                // Handle button click
                continueButton.setOnAction(event -> {
                    // Counting down releases the await below; the latch is created before the
                    // runLater, so this handler and the waiting thread share the same one.
                    continueLatch.countDown();
                    // Update UI immediately when button is clicked
                    spinner.setVisible(false);
                    instructionLabel.setVisible(false);
                    continueButton.setVisible(false);
                });
            });
            // Wait for either button click or 60-second timeout
            try {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Waiting for user to collect cash");
                // await returns false on timeout, and apart from the log message that case is
                // handled exactly like a confirmation.
                boolean confirmed = continueLatch.await(60, TimeUnit.SECONDS);
                if(confirmed) {
                    MultiLogger.log(MultiLoggerLevel.WARNING, "User confirmed popup, continuing");
                } else {
                    MultiLogger.log(MultiLoggerLevel.WARNING, "User confirmation timed out, continuing");
                }
                // Reset UI elements on JavaFX thread (do this fast for both cases)
                Platform.runLater(() -> {
                    spinner.setVisible(false);
                    instructionLabel.setVisible(false);
                    continueButton.setVisible(false);
                    redemptionLabel.setText("Collect Your Cash");
                });
                // Continue with the rest of the dispensing logic
                return res.combine(cassetteDispense(cassette, quantity, redemptionLabel, continueButton, instructionLabel, spinner));
            } catch (InterruptedException e) {
                // The remaining quantity is left undispensed; only the chunk already paid out is
                // reported back to shitBills2.
                MultiLogger.log(MultiLoggerLevel.WARNING, "Dispense wait interrupted: " + e.getMessage());
                Thread.currentThread().interrupt(); // Restore interrupt status
                return res; // Return partial result if interrupted
            }
        }
        // Base case: the quantity is within the limit, so one command finishes the cassette.
        // Zero-count slots never reach here from shitBills2.
        return dispenser.dispense(cassette, quantity);
    }

    /**
     * Smart disperse algorithm.
     * Uses a greedy approach to return quantity of each individual bill
     * needed to dispense requested value in as few bills as possible.
     */
    public static Allocation allocateBillsToDispense(TRAdminLogic.Inventory inv, int ticketValue){
        // Kept only for the log line, since ticketValue is reduced as bills are assigned.
        int originalValue = ticketValue;

        int[] billsToDispense = new  int[inv.getNumberOfCassettes()];
        // Rows are read as denomination in column 0, available count in column 1 and cassette
        // index in column 2, and iterating them in order makes the pass greedy from the largest
        // bill down. For a 265 ticket with 100 x 2, 20 x 10 and 5 x 5, it takes 2 hundreds (65
        // left), 3 twenties (5 left) and 1 five, leaving remainder 0.
        int[][] sortedInventory = inv.sortByLargestDenomination();
        for (int i = 0; i < inv.getNumberOfCassettes(); i++) {
            // Cassettes with denomination 0 are skipped, which also avoids dividing by zero.
            if(sortedInventory[i][0] != 0){
                // Takes as many bills as fit in the remaining value, capped by the count held in
                // that cassette.
                billsToDispense[sortedInventory[i][2]] = Math.min(ticketValue / sortedInventory[i][0], sortedInventory[i][1]);
                ticketValue = ticketValue - (sortedInventory[i][0] * billsToDispense[sortedInventory[i][2]]);
            }
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "Dispense Allocation for $" + originalValue + " ticket: \n" +formatPayout(inv, billsToDispense) + "\n Remainder: " + ticketValue);
        // Counts are stored by the cassette index from column 2, not by sorted position, so the
        // array lines up with cassette numbering.
        return new Allocation(billsToDispense, ticketValue);
    }

    public static Allocation allocateSmallBillsOnly(TRAdminLogic.Inventory inv, int ticketValue){
        int originalValue = ticketValue;

        int[] billsToDispense = new  int[inv.getNumberOfCassettes()];
        int[][] sortedInventory = inv.sortByLargestDenomination();
        for (int i = 0; i < inv.getNumberOfCassettes(); i++) {
            // Same greedy pass as allocateBillsToDispense, but only denominations below 50 take
            // part. With 100 x 2, 20 x 10, 5 x 5 and a 265 ticket, the hundreds are skipped,
            // twenties give 10 bills (65 left) and fives give 5 (40 left). The remainder is 40, so
            // the value is not fully dispensable.
            if(sortedInventory[i][0] < 50 && sortedInventory[i][0] != 0){
                billsToDispense[sortedInventory[i][2]] = Math.min(ticketValue / sortedInventory[i][0], sortedInventory[i][1]);
                ticketValue = ticketValue - (sortedInventory[i][0] * billsToDispense[sortedInventory[i][2]]);
            }
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "Small Bills Dispense Allocation for $" + originalValue + " ticket: \n" +formatPayout(inv, billsToDispense) + "\n Remainder: " + ticketValue);
        return new Allocation(billsToDispense, ticketValue);
    }

    public static String formatPayout(TRAdminLogic.Inventory inv, int[] bills){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inv.getNumberOfCassettes(); i++) {
            // getDenomOfCassette takes 1-based cassette numbers while the bill array is 0-based,
            // hence i+1; bills needs at least getNumberOfCassettes entries.
            sb.append("$").append(inv.getDenomOfCassette(i+1)).append(" x ").append(bills[i]).append("\n");
        }
        return sb.toString();
    }

    /**
     * Format fiat to string: strip insignificant leading 0's, drop the last two digits
     * and add ".00 USD" at the end.
     */
    public static Pair<String, String> fiatFormat(String fiatString){
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Fiat String: " + fiatString);
        StringBuilder fiatSB = new StringBuilder("$");
        // The pattern requires the whole input to be digits; it drops leading zeros and captures
        // the rest, which must still hold at least two digits for the step below.
        Pattern fiatStringFormat = Pattern.compile("^[0]*([1-9][0-9]*)$");
        Matcher fiatStringMatcher = fiatStringFormat.matcher(fiatString);
        String fiatProper = "";
        if(fiatStringMatcher.find()){
            fiatProper = fiatStringMatcher.group(1);
        }
        // The last two digits are treated as cents and discarded. For 000012500 the group is
        // 12500, this leaves 125, and the returned pair is $125.00 USD and 125.
        fiatProper = fiatProper.substring(0, fiatProper.length() -2);
        fiatSB.append(fiatProper);
        fiatSB.append(".00 USD");

        return new Pair<String, String>(fiatSB.toString(), fiatProper);
    }
}
