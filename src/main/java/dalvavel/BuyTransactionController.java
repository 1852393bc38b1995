/*
 * Runs the cash purchase screen: bills are accepted through TransactionLogic while a repeating
 * task refreshes the inserted amount, fees and crypto estimate. initialize wires the buttons,
 * restores any transaction saved before a discount-code detour, starts the display feed and an
 * inactivity timer, gets a TXID if the session has none, and takes a webcam photo. The complete
 * and cancel buttons drive a small state machine over the staged flags. Both completion paths stop
 * the acceptor, export the transaction to the session, request a data offload and move to
 * TransactionComplete.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.paint.Paint;
import javafx.scene.text.TextFlow;

import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.PhoneEntryLogic;
import dordanor.TransactionLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WebcamUtil;
import utilities.WindowProperties;
import utilities.requests.NetworkFeeRequest;

public class BuyTransactionController extends Controller {

    @FXML
    private Button completePurchaseButton;
    @FXML
    private Button cancelPurchaseButton;
    @FXML
    private Button discountCodeButton;

    @FXML
    private TextFlow walletTextFlow;

    @FXML
    private Label confirmationQuery;
    @FXML
    private Label amountInsertedDisplay;
    @FXML
    private Label purchaseDisplay;
    @FXML
    private Label phoneLbl;
    @FXML
    private ProgressBar loadingBar;

    /**
     * Passed to TransactionLogic when it is created in initialize.
     */
    private int portMode;

    private TransactionLogic transactionLogic;
    private ElementLogic elementLogic;

    /**
     * State flags for the two-press confirm/cancel flow; initialize resets all four to false.
     */
    private boolean confirmationStaged = false;
    /**
     * Set once a completion has begun, so repeated presses on the confirm button cannot call
     * completeTransaction twice.
     */
    private boolean confirmationLocked = false;
    private boolean cancelStaged = false;
    private boolean preCancelStaged = false;
    /**
     * Makes the first display tick export the transaction even if the amount has not changed.
     */
    private boolean firstExport = true;

    private ScheduledExecutorService transactionFeed;

    /**
     * Last inserted amount the display showed; updateDisplay only recomputes fees and crypto when
     * the current total differs from it.
     */
    private int last_amount = 0;
    
    private String cryptoOption; //Will get from session upon initialization

    private PhoneEntryLogic phoneEntryLogic;
    private WebcamUtil webcamUtil;
    
    /**
     * Handles Splitting Wallet Address to Fit on Screen
     *
     * @param walletAddress - Full Wallet Address in String format
     * @return String[] - Contains Split Parts of Wallet Address
     *
     * [0] Prefix [1] First 4 Characters [2] Middle Characters
     * [3] Last 4 Characters [4] Post-? Components
     */
    public static String[] parseWalletAddress(String walletAddress) {
        // Splits on ":" to take a prefix and on "?" to take a suffix, then cuts the rest into
        // first 4, middle and last 4 characters. For "bitcoin:abcd1234wxyz?amount=1" this gives
        // "bitcoin", "abcd", "1234", "wxyz", "amount=1". Parts that are not found stay null.
        System.out.println("Parsing Wallet: " + walletAddress);

        String[] walletParts = new String[5];
        String[] subcomponents = new String[2];

        if (walletAddress.contains(":")) {
            subcomponents = walletAddress.split(":");
            walletParts[0] = subcomponents[0];
            walletAddress = subcomponents[1];
        } else {
            System.out.println("INFO: No Wallet Prefix Found");
        }

        if (walletAddress.contains("?")) {
            subcomponents = walletAddress.split("\\?");
            walletAddress = subcomponents[0];
            walletParts[4] = subcomponents[1];
        } else {
            System.out.println("INFO: No Wallet Suffix Found");
        }

        int walletAddressLength = walletAddress.length();

        // An address shorter than 8 characters makes a substring call throw; the catch then blanks
        // parts 1 to 3 instead of failing. Exactly 8 characters gives an empty middle.
        try {
            walletParts[1] = walletAddress.substring(0, 4);
            walletParts[2] = walletAddress.substring(4, walletAddressLength - 4);
            walletParts[3] = walletAddress.substring(walletAddressLength - 4, walletAddressLength);
            System.out.println("Simplified Wallet: " + walletParts[1] + walletParts[2] + walletParts[3]);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Unable to Divide Address");
            walletParts[1] = "";
            walletParts[2] = "";
            walletParts[3] = "";
        }
        return walletParts;
    }

    /**
     * Expects the first three children of walletTextFlow to be Labels and fills them with the
     * first, middle and last segments; the prefix and suffix are not shown.
     */
    private void updateWalletDisplay(String[] walletString) {
        ObservableList<Node> tfSubfields = walletTextFlow.getChildren();

        ((Label) tfSubfields.get(0)).setText(walletString[1]);
        ((Label) tfSubfields.get(1)).setText(walletString[2]);
        ((Label) tfSubfields.get(2)).setText(walletString[3]);
    }

    /**
     * Runs every 250 ms on transactionFeed and hands its work to the FX thread, since it updates
     * labels. The fee and crypto work runs only when the inserted total changes. Any exception is
     * logged, so a failed tick does not break later ones.
     */
    private Runnable updateDisplay = () -> {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TransactionLogic.Transaction currentTransaction = transactionLogic.getCurrentTransaction();
                    int new_amount = currentTransaction.getTotalAmountInserted();
                    boolean amountChanged = new_amount != last_amount;

                    if (amountChanged) {
                        last_amount = new_amount;
                        // The total is an int printed as currency, e.g. 1500 becomes "$1,500.00".
                        amountInsertedDisplay.setText(String.format("$%,.2f", Double.valueOf(new_amount)));

                        String cp = ("");
                        int fiat = 0;

                        int totalFiat = currentTransaction.getTotalAmountInserted();

                        MultiLogger.log(MultiLoggerLevel.INFO, "Calculating Crypto for Fiat: " + totalFiat);

                        //Operator Fee
                        double totalFee = currentTransaction.getMinimumFee();
                        MultiLogger.log(MultiLoggerLevel.INFO, "\n\nTotal Fee: " + totalFee + "\n");
                        // Operator fee is the minimum fee plus a percentage of the fiat: a minimum
                        // of 3.0, a percent of 0.1 and 100 inserted give 13.0.
                        totalFee += (currentTransaction.getOperatorFeePercent() * totalFiat);

                        //Preliminary Network Fee
                        if (totalFiat - totalFee > 0){
                            JsonObject serverResponse = null;
                            String[] walletParts = BuyTransactionController.parseWalletAddress(FileHandler.getCurrentSession().getWalletAddress());
                            String simpleAddress = walletParts[1] + walletParts[2] + walletParts[3];
                            
                            NetworkFeeRequest nfReq = new NetworkFeeRequest(currentTransaction.getCryptoPurchased(), simpleAddress, FileHandler.getCurrentSession().getCrypto());
                            
                            try {
                                serverResponse = serverConnection.submitV8Request(nfReq.compileRequest(), nfReq.getEndpointString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Only a response whose Status contains "Suc" gives a network fee. A
                            // failed or missing response records 0.0 and adds nothing.
                            if (serverResponse != null && serverResponse.getString("Status").contains("Suc")) {
                                double nf = Double.parseDouble(FileHandler.stripQuotes(serverResponse.get("Est Network Fee").toString()));
                                MultiLogger.log(MultiLoggerLevel.INFO, "Fee using Fiat of " + totalFiat + " and Fee of " + totalFee + ": " + nf);
                                totalFee += nf;
                                currentTransaction.setNetworkFee(nf);
                            }else{
                                currentTransaction.setNetworkFee(0.0);
                            }
                        }

                        currentTransaction.setTotalFee(totalFee);

                        // The crypto amount is read after the total fee is set. BTC, LTC and XMR
                        // are shown to 8 decimals and DOGE to 2; an unknown coin leaves the label
                        // unchanged.
                        cp = currentTransaction.getCryptoPurchased();

                        if (cryptoOption.equals("BTC")) {
                            purchaseDisplay.setText(String.format("BTC: %.8f", Double.parseDouble(cp)));
                        } else if (cryptoOption.equals("LTC")) {
                            purchaseDisplay.setText(String.format("LTC: %.8f", Double.parseDouble(cp)));
                        } else if (cryptoOption.equals("DOGE")) {
                            purchaseDisplay.setText(String.format("DOGE: %.2f", Double.parseDouble(cp)));
                        } else if (cryptoOption.equals("XMR")) {
                            purchaseDisplay.setText(String.format("XMR: %.8f", Double.parseDouble(cp)));
                        } else {
                            System.out.println("WARNING: Crypto Not Known: " + cryptoOption);
                        }
                    }

                    // Exports on the first tick and on every amount change; the other ticks pass
                    // false.
                    currentTransaction.exportTransaction(amountChanged || firstExport);

                    firstExport = false;

                    } catch (Exception e) {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Error in updateDisplay: " + e);
                    }
            }
        });

    };

    /**
     * Counts the inherited timeout field down one minute per loop. When it reaches zero, the page
     * logs the timeout and completes the transaction with whatever was inserted.
     */
    protected Runnable inactivityTimer = () -> {
        while (timeout > 0) {
            try {
                TimeUnit.MINUTES.sleep(1);
                timeout--;
            } catch (Exception ex) {
                MultiLogger.logException(MultiLoggerLevel.WARNING, "Terminating Inactivity Timer...", ex);
            }
        }
        MultiLogger.log(MultiLoggerLevel.WARNING, "Transaction page timed out");
        completeTransaction();
    };

    /**
     * Stores the timeout as both the countdown and its reset value. The timer is started at once
     * on its own executor, and that executor is added to executorServices with the page's others.
     */
    @Override
    protected void startInactivityMonitor(int timeout) {
        /* inactivity monitor startup handler. passes timeout value to pagecontroller, then starts user inactivity timer in new thread */
        this.timeout = timeout;
        this.resetTime = timeout;
        this.inactivityMonitor = Executors.newSingleThreadScheduledExecutor();
        inactivityMonitor.schedule(inactivityTimer, 0L, TimeUnit.SECONDS);

        executorServices.add(inactivityMonitor);
    }

    /**
     * Only the ElementLogic is built here; TransactionLogic needs serverConnection and is created
     * in initialize.
     */
    public BuyTransactionController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn, int portMode) {
        super(pageID, wp, sc, kn);
        elementLogic = new ElementLogic();
        this.portMode = portMode;
    }

    @Override
 public void initialize(URL url, ResourceBundle rb) {
        super.initialize(url, rb);

        last_amount = 0;

        // cryptoOption must be set before transactionFeed starts, because updateDisplay compares
        // it on each amount change.
        cryptoOption = FileHandler.getCurrentSession().getCrypto();

        updateCCIV();

        // Completes the transaction after the given number of minutes of inactivity
        startInactivityMonitor(200);

        confirmationStaged = false;
        confirmationLocked = false;
        cancelStaged = false;
        preCancelStaged = false;

        // Event listeners for confirmation buttons
        cancelPurchaseButton.setFocusTraversable(false);
        completePurchaseButton.setFocusTraversable(false);

        cancelPurchaseButton.setVisible(false);

        transactionLogic = new TransactionLogic(serverConnection, portMode);
        webcamUtil = new WebcamUtil();

        // A transaction saved by the discount-code button is restored here when the page is
        // reopened. A fresh one starts with crypto purchased "0".
        if (FileHandler.getCurrentSession().savedTransaction != null) {
            transactionLogic.setCurrentTransaction(FileHandler.getCurrentSession().savedTransaction);
        } else {
            transactionLogic.getCurrentTransaction().setCryptoPurchased("0");
        }

        // Parse Wallet Address for Split Display
        FileHandler.getCurrentSession().setParsedAddress(TransactionLogic.parseWalletAddress(FileHandler.getCurrentSession().getWalletAddress()));
        updateWalletDisplay(FileHandler.getCurrentSession().getParsedAddress());

        cancelPurchaseButton.setOnAction(event -> {
            processConfirmCancellation();
        });

        completePurchaseButton.setOnAction(event -> {
            processConfirmSelect();
        });

        // addShadow returns a Node, which is cast back and stored again in the button fields.
        completePurchaseButton = (Button) elementLogic.addShadow(completePurchaseButton);
        discountCodeButton = (Button) elementLogic.addShadow(discountCodeButton);

        transactionFeed = Executors.newScheduledThreadPool(2);

        // A discount below 0.01 counts as none: the button then saves the current transaction to
        // the session, shuts down bill acceptance and opens DiscountCode. Otherwise it turns green
        // and its presses are consumed.
        if (FileHandler.getCurrentSession().discountPercent < 0.01) {
            discountCodeButton.setOnAction(event -> {
                //Pass Possible Amount to Discount
                FileHandler.getCurrentSession().savedTransaction = transactionLogic.getCurrentTransaction();

                //Shutdown Bill Acceptance
                transactionLogic.shutdownAcceptor();

                setDestination("DiscountCode");
            });

            discountCodeButton.setStyle("-fx-background-color: #FCC200;");
        } else {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "DISCOUNT CODE APPLIED!!!");
            Platform.runLater(() -> {
                discountCodeButton.setStyle("-fx-background-color: #07D403;");
                discountCodeButton.setText("Discount Applied!");
            });
            discountCodeButton.setOnAction(Event::consume);
        }

        try {
            // First display tick after 1 ms, then every 250 ms.
            transactionFeed.scheduleAtFixedRate(updateDisplay, 1, 250, TimeUnit.MILLISECONDS);
            System.out.println("DEBUG: Starting Display Runnable");
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error starting transaction display", ex);
        }

        // The display feed and the acceptor feed are added to executorServices along with the
        // inactivity monitor.
        executorServices.add(transactionFeed);
        executorServices.add(transactionLogic.getAcceptorFeed());

        loadingBar.setVisible(false);

        Platform.runLater(() -> phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
        
        phoneEntryLogic = new PhoneEntryLogic(serverConnection);
        
        // A TXID is requested only when the session has none, so returning from the discount page
        // reuses the existing one.
        if (FileHandler.getCurrentSession().getTxid() == null){
            JsonObject txidResponse = phoneEntryLogic.getNewTXID(FileHandler.getCurrentSession().getIdentityObj().getIdentityId());
            FileHandler.getCurrentSession().setTxid(txidResponse.getString("TXID"));
        }

        // Take a Photo when the User Accesses the Transaction Page
        new Thread(() -> {
            webcamUtil.takeAndUploadPhoto(true);
        }).start();

    }

    /**
     * Advances the confirm/cancel state when the complete purchase button is
     * pressed: the first press asks for confirmation, the second completes
     * (or offloads an empty) transaction.
     */
    private void processConfirmSelect() {

        // The cancel path goes pre-cancel, then cancel staged, then a press that sets cancelled,
        // stops the acceptor and returns to Landing.
        if (preCancelStaged) {
            cancelStaged = true;
            confirmationQuery.setText("Are you sure?");
            completePurchaseButton.setText("YES, CANCEL PURCHASE");
            cancelPurchaseButton.setVisible(true);
        } else if (cancelStaged) {
            cancelled = true;

            transactionLogic.shutdownAcceptor();
            setDestination("Landing");
        } else if (confirmationStaged) {

            Platform.runLater(() -> {
                loadingBar.setVisible(true);
            });

            if (transactionLogic.getCurrentTransaction().getTotalFee() < transactionLogic.getCurrentTransaction().getTotalAmountInserted() && !confirmationLocked) {
                confirmationLocked = true;
                completeTransaction();
            } else if (transactionLogic.getCurrentTransaction().getTotalAmountInserted() == 0) {
                offloadEmptyTransaction();
            }
        } else {
            // The first press only stages confirmation: the prompt and button text change, the
            // button turns green and the cancel button appears.
            confirmationStaged = true;
            confirmationQuery.setText("Are you sure?");
            completePurchaseButton.setText("YES, COMPLETE PURCHASE");
            completePurchaseButton.setStyle("-fx-background-color: #07D403;"); //Green
            completePurchaseButton.setTextFill(Paint.valueOf("WHITE"));
            cancelPurchaseButton.setVisible(true);
        }
    }

    /**
     * Offload transaction
     */
    private void completeTransaction() {
        // The button is hidden first so nothing more can be pressed while the transaction
        // finishes.
        completePurchaseButton.setVisible(false);

        // A failed acceptor shutdown is only logged, and completion goes on.
        try {
            transactionLogic.shutdownAcceptor();
            MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor Disabled");
        } catch (Exception ex) { //TODO: Logging in Exception
            MultiLogger.log(MultiLoggerLevel.INFO, "\n\nAcceptor Shutdown FAILED\n");
        }

        MultiLogger.log(MultiLoggerLevel.INFO, "\n\nTransaction Complete\n");

        // The withdraw request comes before the export and offload, so the session record is
        // written after it.
        transactionLogic.requestWithdraw("medium");

        TransactionLogic.Transaction currentTransaction = transactionLogic.getCurrentTransaction();

        // update session details for printing
        currentTransaction.exportTransaction(true);

        // The cancelled flag is passed on so the offload can mark cancelled transactions.
        transactionLogic.requestDataOffload(cancelled);

        setDestination("TransactionComplete");
    }

    /**
     * Same steps as completeTransaction, without the withdraw request and without hiding the
     * button, for a transaction with nothing inserted.
     */
    private void offloadEmptyTransaction() {
        try {
            transactionLogic.shutdownAcceptor();
            MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor Disabled");
        } catch (Exception ex) { //TODO: Logging in Exception
            MultiLogger.log(MultiLoggerLevel.INFO, "\n\nAcceptor Shutdown FAILED\n");
        }

        TransactionLogic.Transaction currentTransaction = transactionLogic.getCurrentTransaction();
        MultiLogger.log(MultiLoggerLevel.INFO, "\nEmpty transaction ($0 inserted) Complete\n");

        // update session details for printing
        currentTransaction.exportTransaction(true);
        transactionLogic.requestDataOffload(cancelled);

        setDestination("TransactionComplete");
    }

    /**
     * Backs out of a staged confirm or pre-cancel: clears the prompt, restores the "COMPLETE
     * PURCHASE" text, hides the cancel button and, for a staged confirm, sets the button back to
     * orange with black text. With nothing staged it does nothing.
     */
    private void processConfirmCancellation() {
        if (preCancelStaged) {
            preCancelStaged = false;
            confirmationQuery.setText(""); //Remove label text.
            completePurchaseButton.setText("COMPLETE PURCHASE");
            cancelPurchaseButton.setVisible(false);
        } else if (confirmationStaged) {
            confirmationStaged = false;
            confirmationQuery.setText("");
            completePurchaseButton.setText("COMPLETE PURCHASE");
            completePurchaseButton.setStyle("-fx-background-color: #FCC200;"); //Orange
            completePurchaseButton.setTextFill(Paint.valueOf("BLACK"));
            cancelPurchaseButton.setVisible(false);
        }
    }
}
