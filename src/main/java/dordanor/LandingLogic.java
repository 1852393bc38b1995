/*
 * Supports a kiosk landing screen in three ways: it builds one tappable tile per cryptocurrency,
 * polls a server for prices on a background schedule and caches them in the current session, and
 * reports cash box removal. The constructor starts a single-threaded scheduler at once unless
 * redemption is enabled in the session. Each poll replaces initialKioskSession with the latest
 * response, or with null on failure, and getInitialKioskSession exposes that field to callers.
 * generateCryptoOption looks up each tile's image in cryptoChoices, so it only works for the four
 * mapped tickers.
 */
package dordanor;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import main.Main;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WebcamUtil;
import utilities.requests.CashBoxRemovalNotifRequest;
import utilities.requests.PriceOracleRequest;

public class LandingLogic {

    private final String UPDATE_SCRIPT_NAME = "fgupdate.sh";
    private final String TEST_UPDATE_SCRIPT_NAME = "updatetest.sh";
    
    /**
     * Maps each ticker to a classpath image path; Map.ofEntries makes the map unmodifiable, and
     * get returns null for any unmapped ticker.
     */
    private Map<String, String> cryptoChoices;
    private ElementLogic elementLogic;
    private ServerConnection serverConnection;
    private ScheduledExecutorService landingLogicFeed;
    private JsonObject initialKioskSession = null;
    private FileHandler serverUpdateAccess;
    private boolean updateInProgress;
    private WebcamUtil webcamUtil;
    
    /**
     * refreshPollRate is the period in seconds between poll starts; the first poll runs
     * immediately because the initial delay is 0, and a rate of zero or less makes
     * scheduleAtFixedRate throw IllegalArgumentException.
     */
    public LandingLogic(ServerConnection serverConnection, int refreshPollRate) {
        cryptoChoices = Map.ofEntries(
                Map.entry("BTC", "/images/bitcoin.png"),
                Map.entry("LTC", "/images/litecoin.png"),
                Map.entry("DOGE", "/images/dogecoin.png"),
                Map.entry("XMR", "/images/monero.png")
                );

        this.serverConnection = new ServerConnection(Main.SERVER_IP, 8000);

        elementLogic = new ElementLogic();
        webcamUtil = new WebcamUtil();

         landingLogicFeed = Executors.newSingleThreadScheduledExecutor();
        // With redemption enabled nothing is scheduled, so initialKioskSession stays null and this
        // class never refreshes the price cache.
        if(!FileHandler.getCurrentSession().getRedemptionEnabled()) {
            landingLogicFeed.scheduleAtFixedRate(requestInitialKioskSession, 0, refreshPollRate, TimeUnit.SECONDS);
        }

        updateInProgress = false;//initially
    }

    /**
     * Sends the removal notice over a fresh connection and returns the server's reply; on any
     * exception it logs the error and returns null, but the photo step below still runs.
     */
    public JsonObject reportCashboxRemoval()
    {
        JsonObject serverResponse = null;

        ServerConnection temp = new ServerConnection();
        try {
            CashBoxRemovalNotifRequest request = new CashBoxRemovalNotifRequest();
            serverResponse = temp.submitV8Request(request.compileRequest(), "/other/report_cashbox_removal");
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "Error reporting cashbox removal");
        }

        // The photo runs on its own thread so this method returns without waiting for the capture
        // and upload, whether or not the notice succeeded.
        new Thread(() -> {
            webcamUtil.takeAndUploadPhoto(false);
        }).start();
        
        return serverResponse;
    }

    /**
     * Builds {"Machine ID": id, "Cryptos": [...]} with tickers in input order, e.g. {"BTC","XMR"}
     * gives Cryptos ["BTC","XMR"]; an empty array gives an empty list and a null array gives null.
     */
    public static JsonObject buildOracleRequest(String[] cryptos)
    {
        if(cryptos != null) {
            JsonArrayBuilder jab = Json.createArrayBuilder();

            for(String crypto : cryptos)
                jab.add(crypto);

            JsonObjectBuilder job = Json.createObjectBuilder();
            job.add("Machine ID", FileHandler.getCurrentSession().getMachineId());
            job.add("Cryptos", jab.build());

            return job.build();
        }
        else{
            return null;
        }
    }

    /**
     * Lays out a two-row grid with the image button in row 0 and the price line in row 1; ids are
     * the ticker plus a suffix, so "BTC" yields "BTCGP", "BTCTF" and "BTCBtn" for lookup by
     * callers.
     */
    public GridPane generateCryptoOption(String crypto){
        GridPane cryptoOption = new GridPane();
        cryptoOption.setPrefHeight(350);
        cryptoOption.setPrefWidth(300);
        cryptoOption.setId(crypto+"GP");

        TextFlow priceTF = new TextFlow();
        priceTF.setPrefHeight(200);
        priceTF.setPrefWidth(200);
        priceTF.setTextAlignment(TextAlignment.CENTER);
        priceTF.setId(crypto+"TF");

        Label subfieldA = new Label();
        subfieldA.setText("1 " + crypto + " = ");
        subfieldA.setFont(Font.font("Laksaman", FontWeight.BOLD, 27));
        Label subfieldB = new Label();
        // Placeholder price text that callers are expected to replace once a price is known.
        subfieldB.setText("XXX");
        subfieldB.setTextFill(Paint.valueOf("#07d403"));
        subfieldB.setFont(Font.font("Laksaman", FontWeight.BOLD, 27));
        priceTF.getChildren().addAll(new Node[]{subfieldA, subfieldB});


        // For a ticker missing from cryptoChoices the path is null and Class.getResource throws
        // NullPointerException.
        URL imageURL = getClass().getResource(cryptoChoices.get(crypto));
        Image cryptoI = new Image(String.valueOf(imageURL));
        ImageView cryptoIV = new ImageView();
        cryptoIV.setFitHeight(250);
        cryptoIV.setFitWidth(250);
        cryptoIV.setImage(cryptoI);
        Button cryptoBtn = new Button();
        cryptoBtn.setPrefHeight(350);
        cryptoBtn.setPrefWidth(350);
        cryptoBtn.setStyle("-fx-background-color: transparent;");
        cryptoBtn.setGraphic(cryptoIV);
        cryptoBtn.setId(crypto+"Btn");
        // addShadow returns a Node, so the result is cast back to Button and replaces the local
        // reference that the grid receives.
        cryptoBtn = (Button)elementLogic.addShadow(cryptoBtn);

        cryptoOption.addRow(0, cryptoBtn);
        cryptoOption.addRow(1, priceTF);

        ObservableList<ColumnConstraints> coCC = cryptoOption.getColumnConstraints();
        ColumnConstraints cc0 = new ColumnConstraints();
        cc0.setHalignment(HPos.CENTER);
        coCC.add(0, cc0);

        ObservableList<RowConstraints> coRC = cryptoOption.getRowConstraints();
        RowConstraints rc0 = new RowConstraints();
        // A negative percentage leaves row 0 unsized by percent, so it takes the space left after
        // row 1's fixed 15%.
        rc0.setPercentHeight(-1.0);
        RowConstraints rc1 = new RowConstraints();
        rc1.setPercentHeight(15.0);
        coRC.addAll(rc0,rc1);

        return cryptoOption;
    }


    /**
     * Body of each scheduled poll; it runs on the scheduler thread, not the JavaFX thread.
     */
    private Runnable requestInitialKioskSession = () -> {
        JsonObject serverResponse = null;

        ServerConnection temp = new ServerConnection();
        try{
            PriceOracleRequest priceOracleRequest = new PriceOracleRequest();
            serverResponse = temp.submitV8Request(priceOracleRequest.compileRequest(), priceOracleRequest.getEndpointString());
        }
        catch(Exception ex){
            MultiLogger.log(MultiLoggerLevel.SEVERE ,"Unable to retrieve crypto configuration: " + ex );
            
        }

        // Assigned before the null check, so a failed poll clears any earlier response instead of
        // keeping the old one.
        initialKioskSession = serverResponse;
        // an exception here would cancel all further scheduled polls
        if (initialKioskSession == null) {
            return;
        }

        //foreach crypto, add to session
        // A missing "Prices" object or ticker throws here; it is logged so later runs of this
        // scheduled task still happen.
        try {
            // Prices are cached one at a time, so if "DOGE" is absent then BTC and LTC are already
            // updated while XMR keeps its previous cached value for this run.
            JsonObject prices = initialKioskSession.getJsonObject("Prices");
            FileHandler.getCurrentSession().setPriceCache("BTC", prices.getJsonNumber("BTC").doubleValue());
            FileHandler.getCurrentSession().setPriceCache("LTC", prices.getJsonNumber("LTC").doubleValue());
            FileHandler.getCurrentSession().setPriceCache("DOGE", prices.getJsonNumber("DOGE").doubleValue());
            FileHandler.getCurrentSession().setPriceCache("XMR", prices.getJsonNumber("XMR").doubleValue());
        }
        catch(Exception ex){
            MultiLogger.log(MultiLoggerLevel.SEVERE ,"Unable to read crypto prices: " + ex );
        }
    };

    public ScheduledExecutorService getLandingLogicFeed() {
        return landingLogicFeed;
    }

    /**
     * Only swaps the reference; the previous executor keeps running its poll until someone shuts
     * it down.
     */
    public void setLandingLogicFeed(ScheduledExecutorService landingLogicFeed) {
        this.landingLogicFeed = landingLogicFeed;
    }

    public JsonObject getInitialKioskSession() {
        return initialKioskSession;
    }

    public FileHandler getServerUpdateAccess() {
        return serverUpdateAccess;
    }

    public void setServerUpdateAccess(FileHandler serverUpdateAccess) {
        this.serverUpdateAccess = serverUpdateAccess;
    }

    /**
     * Starts false from the constructor and changes only through the setter.
     */
    public boolean isUpdateInProgress() {
        return updateInProgress;
    }

    public void setUpdateInProgress(boolean updateInProgress) {
        this.updateInProgress = updateInProgress;
    }
}
