/*
 * Drives one cash-in crypto purchase. The constructor fetches the transaction configuration from
 * the server and builds a Transaction from it. It then starts a two-thread scheduler that sets up
 * the bill acceptor once and afterwards re-enables acceptance every two seconds. Each escrowed
 * bill is checked against the daily buy limit: an accepted bill updates the running total, the fee
 * and a price-oracle crypto quote, which are exported to the current FileHandler session before
 * the bill is stacked; any other bill is returned. requestWithdraw and requestDataOffload later
 * send session and transaction data to the server, and a failed withdraw sets the err flag that
 * the offload reports.
 */
package dordanor;

import com.qualelia.ebds.api.Acceptor;
import com.qualelia.ebds.api.event.ConnectedEvent;
import com.qualelia.ebds.api.event.DisconnectedEvent;
import com.qualelia.ebds.api.event.DownloadFinishEvent;
import com.qualelia.ebds.api.event.DownloadProgressEvent;
import com.qualelia.ebds.api.event.DownloadRestartEvent;
import com.qualelia.ebds.api.event.DownloadStartEvent;
import com.qualelia.ebds.api.event.EscrowEvent;
import com.qualelia.ebds.api.event.PUPEscrowEvent;
import com.qualelia.ebds.api.event.StackedEvent;
import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.Bill;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.json.JsonObject;

import utilities.AcceptorFactory;
import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.DataOffloadRequest;
import utilities.requests.PriceOracleRequest;
import utilities.requests.TXCFGRequest;
import utilities.requests.WithdrawRequest;

public class TransactionLogic {


    /**
     * Set to true by requestWithdraw when the call fails or Status lacks "Suc". Nothing here
     * resets it. Its value is sent with the data offload request.
     */
    private boolean err;
    /**
     * Null when requestTransactionConfig returned nothing at construction.
     */
    private Transaction currentTransaction;
    private ServerConnection serverConnection;
    /**
     * Created on the scheduler thread by initAcceptor, so it can still be null just after
     * construction. The monitor task, the event listener and the public methods all read it.
     */
    private Acceptor runningAcceptor = null;
    private ScheduledExecutorService acceptorFeed;
    /**
     * Handed to setDisconnectTimeout once the listener is registered.
     */
    private int acceptorTimeout = 8000;



        /**
         * Runs every two seconds, starting one second after construction, and does nothing until
         * initAcceptor has set runningAcceptor. Acceptance is switched back on only while the
         * device reports connected, so a disconnected device is left alone until it connects
         * again.
         */
        private Runnable monitorAcceptor = () -> {

            if (runningAcceptor != null) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor: " + runningAcceptor.getDeviceState().toString());
                if (!runningAcceptor.getEnableAcceptance()) {
                    if (runningAcceptor.getConnected()) {
                        try {
                            runningAcceptor.setEnableAcceptance(true);
                        } catch (AcceptorException e) {
                            // A failed enable is only printed; the next tick tries again.
                            e.printStackTrace();
                        }
                    }

                }
            }
        };

        /**
         * Scheduled once at time zero. It creates the acceptor if there is none, registers a
         * listener that dispatches on the event's type, then sets the debug log path, enables
         * acceptance and sets the disconnect timeout. Any exception is printed, and the completion
         * message is logged either way.
         */
        private Runnable initAcceptor = () -> {

            try {

                if (runningAcceptor == null) {
                    runningAcceptor = AcceptorFactory.createAcceptor();
                }


                // If the factory returns null, no listener is registered and the acceptor stays
                // null; this task is not scheduled again.
                if (runningAcceptor != null) {
                    runningAcceptor.addAcceptorEventListener(acceptorEvent -> {
                        try {

                            // Events with a null description are dropped before any type check.
                            if (acceptorEvent.getDescription() == null)
                                return;

                            if (acceptorEvent instanceof EscrowEvent) {
                                // The bill stays held in escrow until handleEscrow either stacks
                                // it or returns it.
                                handleEscrow();
                            } else if (acceptorEvent instanceof StackedEvent) {
                                System.out.println("STACKED");
                                // Once a bill is stacked, acceptance is re-enabled for the next
                                // bill.
                                runningAcceptor.setEnableAcceptance(true);
                            } else if (acceptorEvent instanceof DownloadStartEvent) {
                                System.out.println("DSE");

                            } else if (acceptorEvent instanceof DownloadProgressEvent) {
                                System.out.println("DPE");
                            } else if (acceptorEvent instanceof DownloadFinishEvent) {
                                System.out.println("DFE");
                            } else if (acceptorEvent instanceof DownloadRestartEvent) {

                                System.out.println("DRE");
                            } else if (acceptorEvent instanceof PUPEscrowEvent) {
                                System.out.println("PUPEscrowEvent");
                            } else if (acceptorEvent instanceof ConnectedEvent) {
                                MultiLogger.log(MultiLoggerLevel.INFO, "Acceptor Connecting...");

                            } else if (acceptorEvent instanceof DisconnectedEvent) {
                                System.out.println("Acceptor Disconnecting...");
                            }
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }

                    });

                    runningAcceptor.setDebugLogPath(".");
                    runningAcceptor.setEnableAcceptance(true);
                    runningAcceptor.setDisconnectTimeout(acceptorTimeout);

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            MultiLogger.log(MultiLoggerLevel.DEBUG, "Acceptor Init Complete");

        };



    /**
     * The config request runs synchronously before the scheduler starts. The acceptor is therefore
     * started even when currentTransaction ends up null.
     */
    public TransactionLogic(ServerConnection serverConnection, int portMode) {

        this.serverConnection = serverConnection;

        //default err to false
        err = false;

        //call the server to get the base transaction config
        JsonObject serverResponse = requestTransactionConfig();

        //if the server responds with the config data, build the base transaction obj out.
        if(serverResponse != null){
            //log it and build the transaction
            System.out.println("DEBUG: Building new Transaction...");
            // Transaction reads the section of the response for the session's crypto.
            currentTransaction = new Transaction(serverResponse);
        }else{
            //we have no transaction.
            System.out.println("CRITICAL: No Transaction Config");
            currentTransaction = null;

        }

        // Two threads let the one-shot init and the repeating monitor run side by side. The init
        // runs at 0 s; the monitor runs at 1 s and then every 2 s.
        this.acceptorFeed = Executors.newScheduledThreadPool(2);
        acceptorFeed.schedule(initAcceptor, 0, TimeUnit.SECONDS);
        acceptorFeed.scheduleAtFixedRate(monitorAcceptor, 1, 2, TimeUnit.SECONDS);

    }


    /**
     * Fetches current prices from the oracle and divides the fiat amount by the price of the
     * session's crypto. BTC, LTC and XMR are formatted to 8 decimals and DOGE to 5. For example,
     * 95 fiat at a BTC price of 50000 gives "0.00190000". Returns null if the request fails or the
     * crypto is none of the four.
     */
    private String toCrypto(double fiat){

        String crypto = FileHandler.getCurrentSession().getCrypto();
        JsonObject serverResponse = null;


        PriceOracleRequest request = new PriceOracleRequest();

        try {

            serverResponse = serverConnection.submitV8Request(request.compileRequest(), request.getEndpointString());

        }catch(Exception ex){
            ex.printStackTrace();
        }




        if(serverResponse != null){

            //now we parse based on crypto
            if(crypto.equals("BTC")) {

                return String.format("%.8f", (fiat/serverResponse.getJsonObject("Prices").getJsonNumber("BTC").doubleValue()));

            }else if(crypto.equals("LTC")) {

                return String.format("%.8f", (fiat/serverResponse.getJsonObject("Prices").getJsonNumber("LTC").doubleValue()));

            }else if(crypto.equals("DOGE")) {

                return String.format("%.5f", (fiat/serverResponse.getJsonObject("Prices").getJsonNumber("DOGE").doubleValue()));

            }else if(crypto.equals("XMR")) {

                return String.format("%.8f", (fiat/serverResponse.getJsonObject("Prices").getJsonNumber("XMR").doubleValue()));

            }
        }


        return null;

    }

    /**
     * Called on the listener thread for each EscrowEvent. It decides whether the held bill is
     * stacked or returned.
     */
    private void handleEscrow(){

        // The value stays at -1 if reading the bill fails, and the billValue > 0 check then
        // returns that bill.
        double billValue = -1;



        try {
            Bill currentBill = runningAcceptor.getBill();
            billValue = currentBill.getValue(); // Get bill value. Returns double

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The limit test is strict, so a bill that would bring the total exactly to maxFiat is
        // returned. With a limit of 100 and a current total of 80, a 20 bill gives 100, which is
        // not below 100, so it is returned. A 10 bill gives 90 and is accepted.
        int currentTotal = currentTransaction.getTotalAmountInserted();

        //   insert bill if currentTotal+billValue > maxfiat --> REJECT
        //   insert bill if curentTotal+ billvalue < maxfiat ---> ACCEPT

        if (billValue > 0
                && billValue + currentTotal < currentTransaction.getMaxFiat()
        ) {
            // TODO make sure the current transaction limit isn't exceeded already also


            MultiLogger.log(MultiLoggerLevel.INFO, "$" + String.valueOf(billValue) + " Bill Inserted");
           
            // Add the amount of the bill to the accumulating total
            //todo add dispensing speed limit
            currentTransaction.setBillsInserted(currentTransaction.getBillsInserted() + 1);
            // The int cast drops any fractional part of the bill value from the running total.
            currentTransaction.setTotalAmountInserted(currentTotal + (int) billValue);

            int totalFiat = currentTotal + (int) billValue;
            // The fee is recomputed over the whole running total on every bill rather than added
            // bill by bill. The operator percentage is used as a multiplier. For example, a
            // minimum of 2 with 0.05 on a total of 60 gives 2 + 3 = 5, and the quote is then for
            // 55.
            double totalFee = currentTransaction.getMinimumFee();

            //fee is the minimum fee plus the operator's percentage of the total fiat
            totalFee += (currentTransaction.getOperatorFeePercent() * totalFiat);

            currentTransaction.setTotalFee(totalFee);
            // If the oracle request fails, this quote is null and is stored as the crypto
            // purchased.
            String cryptoQuote = toCrypto(totalFiat-totalFee);

            currentTransaction.setCryptoPurchased(cryptoQuote);
            MultiLogger.log(MultiLoggerLevel.INFO, "HERE IT IS NOW: Crypto Estimate: " + cryptoQuote );
            // The session copy is updated before the bill is stacked.
            currentTransaction.exportTransaction(true);

            try {
                // Stacking commits the bill; the StackedEvent that follows turns acceptance back
                // on.
                runningAcceptor.escrowStack();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            try {
                // Bills that would reach or pass the limit, or whose value could not be read, are
                // handed back.
                runningAcceptor.escrowReturn();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the withdraw request from the session identity, phone number, simplified wallet
     * address, the given priority, the current crypto quote, the fiat total as a string, the
     * crypto and the txid. Returns the raw response, which can be null.
     */
    public JsonObject requestWithdraw(String priority){
        JsonObject serverResponse = null;


        //PARSE  WALLET ADDRESS AND SIMPLIFY
        String[] walletParts = parseWalletAddress(FileHandler.getCurrentSession().getWalletAddress());
        // Joins slots 1 to 3, which gives the address with its URI prefix and query removed. When
        // parsing could not divide the address, all three slots are "" and so is the result.
        String simpleAddress = walletParts[1]+walletParts[2]+walletParts[3];

        WithdrawRequest wReq = new WithdrawRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId(),
                FileHandler.getCurrentSession().getIdentityObj().getPhoneNumber(),
                simpleAddress,
                priority,
                currentTransaction.getCryptoPurchased(),
                String.valueOf(currentTransaction.getTotalAmountInserted()),
                FileHandler.getCurrentSession().getCrypto(),
                FileHandler.getCurrentSession().getTxid());

        try{
            serverResponse = serverConnection.submitV8Request(wReq.compileRequest(), wReq.getEndpointString());
        }catch(Exception ex){
            MultiLogger.log(MultiLoggerLevel.INFO, "FAILED TO HIT WITHDRAW ENDPOINT");
            MultiLogger.log(MultiLoggerLevel.EXCEPTION,  ex.getMessage() );

        }

        // The response is returned even when err is set, so the caller can still inspect it.
        if(serverResponse == null || !serverResponse.getString("Status").contains("Suc")){
            err = true;
            MultiLogger.log(MultiLoggerLevel.INFO, "WITHDRAW ENDPOINT RESONDED FAILURE");
        }

        return serverResponse;

    }

    /**
     * Asks for the "Buying" configuration for the session's crypto and returns null on any
     * failure. The constructor relies on this null to skip building a Transaction.
     */
    public JsonObject requestTransactionConfig(){
        JsonObject serverResponse = null;

        TXCFGRequest txcfgReq = new TXCFGRequest("Buying", FileHandler.getCurrentSession().getCrypto());

        try{
            serverResponse = serverConnection.submitV8Request(txcfgReq.compileRequest(), txcfgReq.getEndpointString());
        }catch(Exception ex){
            ex.printStackTrace();
        }

            return serverResponse;
    }


    /**
     * Splits an address of the form prefix:address?query into five slots. For example,
     * "bitcoin:1ABCDEFGHWXYZ?amount=1" gives [0] "bitcoin", [1] "1ABC", [2] "DEFGH", [3] "WXYZ"
     * and [4] "amount=1". Slots 0 and 4 stay null when there is no prefix or query.
     */
    public static String[] parseWalletAddress(String walletAddress){

        System.out.println("Parsing Wallet: " + walletAddress);
        String[] walletParts = new String[5];
        //[0] -- prefix || [1] -- front1 || [2] -- middle || [3] --ending || [4] -- suffix

        String[] subcomponents = new String[2];

        if (walletAddress.contains(":")) {
            // strip the URI prefix
            subcomponents = walletAddress.split(":");
            walletParts[0] = subcomponents[0];
            walletAddress = subcomponents[1];
        } else {
            System.out.println("INFO: No Wallet Prefix Found");
        }

        // Extract the query suffix
        if (walletAddress.contains("?")) {
            subcomponents = walletAddress.split("\\?");
            walletAddress = subcomponents[0]; // The address only with no ?
            walletParts[4] = subcomponents[1];
        } else {
            System.out.println("INFO: No Wallet Suffix Found");
        }

        int walletAddressLength = walletAddress.length();

        //Split the address into the first four, middle and last four characters
        try {
            walletParts[1] = walletAddress.substring(0, 4);
            walletParts[2] = walletAddress.substring(4, walletAddressLength - 4);
            walletParts[3] = walletAddress.substring(walletAddressLength - 4, walletAddressLength);
            System.out.println("Simplified Wallet: "+walletParts[1]+walletParts[2]+walletParts[3]);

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
     * Logs every port and returns the one at index mode. Any failure, such as an index outside the
     * list, returns null.
     */
    public String retrievePorts(int mode) {

        String[] ports = Acceptor.listPorts();

        try {
            MultiLogger.log(MultiLoggerLevel.INFO, "\n========== PORTS ==========\nPorts on Mode " + mode + ": ");
            for (String port : ports) {
                MultiLogger.log(MultiLoggerLevel.INFO, port + " ");
            }
            return ports[mode];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void shutdownAcceptor() {
        if (runningAcceptor != null) {

            // The state name is compared case-insensitively. A bill still held in escrow is
            // returned before the device is closed.
            if (runningAcceptor.getDeviceState().toString().equalsIgnoreCase("ESCROW")) {
                MultiLogger.log(MultiLoggerLevel.INFO, "WARNING: Device in invalid Escrow state. Attempting to return bill...");
                try {
                    runningAcceptor.escrowReturn();
                } catch (AcceptorException e) {
                    e.printStackTrace();
                }
            }
            runningAcceptor.close();
        }
    }

    /**
     * Sends the session's compressed data and the transaction map written by exportTransaction,
     * together with err and the caller's flag. The Double casts match the double fees stored by
     * exportTransaction. Any failure, such as a missing key or a map not yet exported, is logged
     * and null is returned.
     */
    public JsonObject requestDataOffload(boolean can){
        JsonObject serverResponse = null;
        try {
            Map data = FileHandler.getCurrentSession().compressData();
            Map transactionData = FileHandler.getCurrentSession().compressedTransaction;
            // Uses the session's stored parsed address, whereas requestWithdraw parses the wallet
            // address again.
            String[] addressParts = FileHandler.getCurrentSession().getParsedAddress();
            String addressSimple = addressParts[1] + addressParts[2] + addressParts[3];


            DataOffloadRequest doReq = new DataOffloadRequest(
                    FileHandler.getCurrentSession().getIdentityObj().getIdentityId(),
                    FileHandler.getCurrentSession().getTxid(),
                    transactionData.get("Bills Inserted").toString(),
                    FileHandler.getCurrentSession().getPhoneNumber(),
                    addressSimple,
                    transactionData.get("Fiat Entered").toString(),
                    FileHandler.getCurrentSession().getCrypto(),
                    transactionData.get("Crypto Purchased").toString(),
                    (Double) transactionData.get("Min Fee"),
                    (Double) transactionData.get("Network Fee"),
                    (Double) transactionData.get("Operator Fee"),
                    (Double) transactionData.get("Total Fee"),
                    data.get("Transaction Mode").toString(),
                    err,
                    can);

            serverResponse = serverConnection.submitV8Request(doReq.compileRequest(), doReq.getEndpointString());
        } catch (Exception ex) {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "\n\nFAILED TO HIT DATA OFFLOAD ENDPOINT " + ex + ex.getStackTrace().toString());
        }
        return serverResponse;
    }



    public Transaction getCurrentTransaction() {
        return currentTransaction;
    }

    public void setCurrentTransaction(Transaction currentTransaction) {
        this.currentTransaction = currentTransaction;
    }
    public ScheduledExecutorService getAcceptorFeed() { return acceptorFeed; }
    public boolean isErr() { return err; }


    /**
     * Holds the running totals for one purchase. exportTransaction copies them into the session
     * under fixed keys, which requestDataOffload reads back by name.
     */
    public class Transaction {

        //just like the file session compressed obj, the transaction class does the same for transaction data.

        private int totalAmountInserted;
        private int maxFiat;
        private int billsInserted;
        private double minimumFee;
        private double totalFee;
        /**
         * handleEscrow does not add this into totalFee. It only lowers the exported Operator Fee.
         */
        private double networkFee;
        private double operatorFeePercent;
        /**
         * Holds a single space until the first quote replaces it.
         */
        private String cryptoPurchased = " ";
        private JsonObject transactionConfig;


        public Transaction(JsonObject transactionConfig){
            this.totalAmountInserted = 0;
            // Picks the per-coin section under "Transaction Configuration" for the session's
            // crypto.
            this.transactionConfig = transactionConfig.getJsonObject("Transaction Configuration").getJsonObject(FileHandler.getCurrentSession().getCrypto());
            this.minimumFee = this.transactionConfig.getJsonNumber("Minimum Fee").doubleValue();
            // Starting at the minimum fee means an export before any bill still shows that fee.
            this.totalFee = this.minimumFee;
            this.networkFee = 0;
            this.operatorFeePercent = this.transactionConfig.getJsonNumber("Operator Fee").doubleValue();
            // The daily buy limit is the bound that handleEscrow tests each bill against.
            this.maxFiat = FileHandler.getCurrentSession().getIdentityObj().getDailyBuyLimit();
            this.billsInserted = 0;
        }

        /**
         * Operator Fee is derived as total minus network minus minimum; a total of 5 with a
         * minimum of 2 and a network fee of 0 gives 3. Map.ofEntries rejects null values, so a
         * null crypto quote makes the export throw. That exception is logged and the session keeps
         * its previous map.
         */
        public void exportTransaction(boolean logTransaction){
            try{
                FileHandler.getCurrentSession().setCompressedTransaction(
                        Map.ofEntries(
                            Map.entry("Min Fee", minimumFee),
                            Map.entry("Total Fee", totalFee),
                            Map.entry("Network Fee", networkFee),
                            Map.entry("Operator Fee", (totalFee-networkFee-minimumFee)),
                            Map.entry("Crypto Purchased", cryptoPurchased),
                            Map.entry("Fiat Entered", totalAmountInserted),
                            Map.entry("Bills Inserted", billsInserted))
                );

                //get again to make sure it worked
                Map theMap = FileHandler.getCurrentSession().getCompressedTransaction();

                //log it
                if(logTransaction) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "\n\n========== TRANSACTION DATA ==========\n");
                    // Reads back from the session and logs each entry. Map.ofEntries gives no
                    // fixed iteration order, so the log order can vary.
                    for (Object key : theMap.keySet()) {
                        MultiLogger.log(MultiLoggerLevel.INFO, key+" : "+theMap.get(key));
                    }
                }

            }catch(Exception ex){
                MultiLogger.log(MultiLoggerLevel.INFO, "FAILED TO EXPORT TRANSACTION - "+ ex);
            }

        }

        public double getMinimumFee() {
            return minimumFee;
        }

        public int getTotalAmountInserted() {
            return totalAmountInserted;
        }

        public void setTotalAmountInserted(int totalAmountInserted) {
            this.totalAmountInserted = totalAmountInserted;
        }

        public int getMaxFiat() {
            return maxFiat;
        }

        public void setMaxFiat(int maxFiat) {
            this.maxFiat = maxFiat;
        }

        public void setNetworkFee(double networkFee){
            this.networkFee = networkFee;
        }

        public double getNetworkFee(){
            return networkFee;
        }


        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public double getOperatorFeePercent() {
            return operatorFeePercent;
        }

        public void setOperatorFeePercent(double operatorFeePercent) {
            this.operatorFeePercent = operatorFeePercent;
        }


        public String getCryptoPurchased() {
            return cryptoPurchased;
        }

        public void setCryptoPurchased(String cryptoPurchased) {
            this.cryptoPurchased = cryptoPurchased;
        }

        public int getBillsInserted() {
            return billsInserted;
        }

        public void setBillsInserted(int billsInserted) {
            this.billsInserted = billsInserted;
        }


    }


}
