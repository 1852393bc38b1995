/*
 * Builds the buy/sell mode page for the session's current cryptocurrency and keeps its displayed
 * price fresh. initialize places a grid from LandingLogic into the container, keeps the grid's
 * second child as the price text flow, and wires the buttons. Choosing a mode stores it in the
 * session and goes to the TOS page. A scheduled task re-reads the cached price every
 * refreshPollRate seconds and queues updateCryptoPrices on the JavaFX thread to rewrite the price
 * label. The LandingLogic feed and this task are both registered in executorServices.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextFlow;

import javax.json.JsonObject;

import dordanor.ElementLogic;
import dordanor.InputRangeLogic;
import dordanor.LandingLogic;

import main.Main;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TransactionModeController extends Controller{

    @FXML
    private HBox modeContainer;
    @FXML
    private Button buySelect;
    @FXML
    private Button sellSelect;
    @FXML
    private Button returnBtn;
    @FXML
    private Label phoneLbl;

    /**
     * Second child of the generated grid; its own child at index 1 is the Label that the price
     * updates write to.
     */
    private TextFlow cryptoPriceTF;

    private ElementLogic elementLogic;
    private InputRangeLogic inputRangeLogic;
    private LandingLogic landingLogic;

    private ScheduledExecutorService landingPageFeed;
    /**
     * Written on the scheduler thread by updateLandingPageContents and read on the JavaFX thread
     * by updateCryptoPrices.
     */
    private double cryptoPrice;
    private int refreshPollRate;

    private Runnable updateCryptoPrices = ()-> {
        try{

            String cryptoOption = FileHandler.getCurrentSession().getCrypto();

            // Codes containing "TC" show two decimals with grouping, so 43210.5 shows as
            // $43,210.50. Every other code shows five decimals, so 0.123456 shows as $0.12346.
            if(cryptoOption.contains("TC")){
                ((Label) cryptoPriceTF.getChildren().get(1)).setText("$" + String.format("%,.2f",cryptoPrice));
                ((Label) cryptoPriceTF.getChildren().get(1)).setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
                cryptoPriceTF.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

            }else{
                ((Label) cryptoPriceTF.getChildren().get(1)).setText("$" + String.format("%,.5f",cryptoPrice));
                ((Label) cryptoPriceTF.getChildren().get(1)).setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");
                cryptoPriceTF.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    };

    private Runnable updateLandingPageContents = ()-> {
        try {
            // If reading the cache fails, the previous price is kept and shown again.
            cryptoPrice = FileHandler.getCurrentSession().getPriceCache(FileHandler.getCurrentSession().getCrypto());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The label is touched only on the JavaFX thread, so the UI step is handed off here.
        Platform.runLater(updateCryptoPrices);
    };


    public TransactionModeController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn, int refreshPollRate) {
        // The passed connection is not used; a new one to Main.SERVER_IP on port 8000 is opened
        // and later given to LandingLogic.
        super(pageID, wp, new ServerConnection(Main.SERVER_IP,8000), kn);
        elementLogic = new ElementLogic();

        this.refreshPollRate=refreshPollRate;
    }
    @Override public void initialize(URL url, ResourceBundle resourceBundle){
        super.initialize(url,resourceBundle);

        startInactivityMonitor(2);

        MultiLogger.log(MultiLoggerLevel.DEBUG,"Initializing Transaction Mode Controller");
        landingLogic = new LandingLogic(serverConnection, refreshPollRate);
        MultiLogger.log(MultiLoggerLevel.DEBUG,"Not Landing lOgic");
        // The grid is generated for whichever crypto the session currently holds. The cast below
        // needs the price text flow to be child 1 of this grid.
        GridPane gp = landingLogic.generateCryptoOption(FileHandler.getCurrentSession().getCrypto());
        gp.setPadding(new Insets(125.0,0.0,0.0,0.0));
        modeContainer.getChildren().addAll(gp);

        // Add reference to textflow containing crypto name/price (for updating)
        cryptoPriceTF = (TextFlow) gp.getChildren().get(1);
        cryptoPriceTF.setStyle("-fx-font-family: \"Arial\"; -fx-font-weight: 10;");

        // enabling drop shadow effect for mode selection buttons
        buySelect = (Button) elementLogic.addShadow(buySelect);
        sellSelect = (Button) elementLogic.addShadow(sellSelect);

        buySelect.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) {
                processModeSelect("Buying");
            }
        });

        sellSelect.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) {
                processModeSelect("Selling");
            }
        });


        returnBtn.setOnAction(actionEvent -> {
            setDestination(FileHandler.getCurrentSession().getMainPage());

        });

        // Only buying is offered; the sell button is wired but hidden.
        sellSelect.setVisible(false);


        landingPageFeed = Executors.newSingleThreadScheduledExecutor();
        // The first refresh runs after one second, then every refreshPollRate seconds. A rate of
        // zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
        landingPageFeed.scheduleAtFixedRate(updateLandingPageContents,1,refreshPollRate, TimeUnit.SECONDS);


        executorServices.add(landingLogic.getLandingLogicFeed());
        executorServices.add(landingPageFeed);

        Platform.runLater(()->phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }

    /*
     * @method determineModeEligibility
     * disables components based on transaction eligibility for the selected crypto currency
     */
    private void determineModeEligibility(JsonObject inputRangeConfig){
        JsonObject cryptoConfigs = inputRangeConfig.getJsonObject("Data Field");
        JsonObject cryptoConfig = cryptoConfigs.getJsonObject(FileHandler.getCurrentSession().getCrypto());

        if(cryptoConfig.getJsonObject("Buy").keySet().size() == 0){
            buySelect.setVisible(false);
        }else{
            System.out.println("Buying Enabled: " + cryptoConfig.getJsonObject("Buy").keySet());
        }

        if(cryptoConfig.getJsonObject("Sell").keySet().size() != 0){
            System.out.println("Selling Enabled: " + cryptoConfig.getJsonObject("Sell").keySet());
        }
    }

    /*
     * @method processModeSelect
     * Sets command and target page for home controller based on mode selection
     */
    private void processModeSelect(String mode){
        System.out.println("Processing Mode Selection...");
        // The mode is stored in the session before navigating. Both known modes lead to TOS; any
        // other string stores the mode but stays on this page.
        FileHandler.getCurrentSession().setTransactionMode(mode);

        if(mode.equals("Buying")){
            setDestination("TOS");
        }else if(mode.equals("Selling")){
            setDestination("TOS");
        }
    }
}
