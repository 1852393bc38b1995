/*
 * Runs the technician admin screen. It picks a cash dispenser component from the MACHINE_TYPE
 * environment variable, loads it, and forwards keypad digits and denomination choices to that
 * component's controller. A background task pings the server every 4 seconds and updates the
 * online label and circle on the JavaFX thread. Each navigation handler except the Wi-Fi button
 * cancels that task before calling setDestination, so it stops touching this screen's labels once
 * the page is left.
 */
package dalvavel;

import dalvavel.component.dispenser.DispenserComponent;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import dordanor.ElementLogic;
import dordanor.KeypadLogic;
import dordanor.TRAdminLogic;
import dordanor.TRPeriodLogic;
import dordanor.TRQRScanLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WebcamUtil;
import utilities.WifiUtil;
import utilities.WindowProperties;

public class TRAdminController extends Controller {

    @FXML
    private Circle onlineCircle;
    @FXML
    private Label midLbl;
    @FXML
    private Label versionLbl;
    @FXML
    private Label onlineLbl;

    @FXML
    private GridPane cassettePane;

    @FXML
    private Button PairBtn;

    @FXML
    private Button pvBtn;

    @FXML
    private Button diSubmit;

    @FXML
    private Button dBtn1;

    @FXML
    private Button dBtn5;

    @FXML
    private Button dBtn10;

    @FXML
    private Button dBtn20;

    @FXML
    private Button dBtn50;

    @FXML
    private Button dBtn100;


    @FXML
    private Button elBtn;

    @FXML
    private Button returnBtn;

    @FXML
    private Button settingsBtn;
    
    @FXML
    private Button zcBtn;
    
       
	@FXML
	private Button wifiButton;
	
    @FXML
    private GridPane diKeypad;


    @FXML
    private GridPane denGP;


    @FXML
    private GridPane masterGrid;

    @FXML
    private Pane singleDispenserContainer;

    @FXML
    private Pane twinDispenserContainer;


    private int selectedCassette = -1;

    private String lastDigit;

    private int[] lastDenoms;

    private ElementLogic elementLogic;
    private KeypadLogic keypadLogic;
    private TRAdminLogic trAdminLogic;
    private TRQRScanLogic trQRScanLogic;
    private TRPeriodLogic trPeriodLogic;

    private Node dispenserComponent;

    private DispenserComponent dispenserController;
    
    /**
     * Handle to the periodic checkConnection task. It is assigned near the end of initialize and
     * is only used from button handlers, which can fire after initialize returns.
     */
    private ScheduledFuture<?> connectionChecker;


    public TRAdminController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        // The superclass receives a connection to localhost port 8000, which becomes the
        // serverConnection handed to TRAdminLogic and TRQRScanLogic below.
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        this.elementLogic = new ElementLogic();
        super.homepage = FileHandler.getCurrentSession().getMainPage();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        super.homepage = FileHandler.getCurrentSession().getMainPage();
        this.keypadLogic = new KeypadLogic();
        this.trAdminLogic = new TRAdminLogic(serverConnection);
        this.trQRScanLogic = new TRQRScanLogic(serverConnection);
        
        // Objects.equals tolerates a missing variable, so a null MACHINE_TYPE falls through to the
        // F53 branch just like any unknown value.
        String machineType = System.getenv("MACHINE_TYPE");
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Machine Type: " + machineType);
        if(Objects.equals(machineType, "8")){
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/component/TwinDispenserComponent.fxml"));
            try {
                dispenserComponent = loader.load();
            } catch (IOException e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "error loading dispenser component", e);
                throw new RuntimeException(e);
            }
            dispenserController = loader.getController();
            dispenserController.setParentController(this);

            // The twin layout goes in its own container and splits rows 1 and 2 at 32 and 38
            // percent, unlike the 1 and 69 percent used for single dispensers.
            twinDispenserContainer.getChildren().add(dispenserComponent);

            ((RowConstraints) masterGrid.getRowConstraints().get(1)).setPercentHeight(32);
            ((RowConstraints) masterGrid.getRowConstraints().get(2)).setPercentHeight(38);

            // With pick-on-bounds off, clicks on empty areas of the component and its container
            // reach the nodes underneath instead of being swallowed by their bounding boxes.
            dispenserComponent.setPickOnBounds(false);
            twinDispenserContainer.setPickOnBounds(false);

            dispenserComponent.setFocusTraversable(true);
            dispenserComponent.setDisable(false);
            twinDispenserContainer.setDisable(false);
            dispenserComponent.toFront();
        }else if(Objects.equals(machineType, "5")){
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/component/Puloon2DispenserComponent.fxml"));
            loadDispenserComponentInMiddle(loader);
        }else if(Objects.equals(machineType, "6")){
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/component/Puloon4DispenserComponent.fxml"));
            loadDispenserComponentInMiddle(loader);
        }else{
            // assume its F53
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/component/F53DispenserComponent.fxml"));
            loadDispenserComponentInMiddle(loader);
        }

        PairBtn.setOnAction(event -> {
            // cancel(true) also interrupts a ping that is in progress, so no further status
            // updates are queued after navigation.
            connectionChecker.cancel(true);
            setDestination("TRPairing");
        });
        pvBtn.setOnAction(event -> {
            connectionChecker.cancel(true);
            setDestination("TRPeriod");
        });

        settingsBtn.setOnAction(event -> {
            connectionChecker.cancel(true);
            setDestination("TRSettings");
        });

        // Every keypad child is cast to Button without a guard, so a non-Button child would throw
        // and abort initialize.
        for (Node di : diKeypad.getChildren()) {
            ((Button) di).setOnAction(this::processKeypadEntry);
        }



        // The first child of denGP is skipped. For each remaining child a failed cast is caught
        // and logged, so that child gets no handler and the loop carries on.
        for (Node denOp : denGP.getChildren().subList(1, denGP.getChildren().size())) {
            try {
                ((Button) denOp).setOnAction(this::processDenominationEntry);
            } catch (Exception ex) {
                MultiLogger.logException(MultiLoggerLevel.WARNING, "Invalid denomination entry. Probably a 'normal' error", ex);
            }
        }

        ObservableList<Node> keypadButtons = diKeypad.getChildren();
        for (Node node : keypadButtons) {
            try {
                // A failure to add a shadow is logged at INFO level and only that button is left
                // without a shadow.
                node = elementLogic.addShadow(node);
            } catch(Exception ex) {
                MultiLogger.logException(MultiLoggerLevel.INFO, "Sun Broke, No Shadow", ex);
            }
        }
        
        // Show the wifi button only when iwd is installed
		WifiUtil util = new WifiUtil();
		// When iwd is absent the Wi-Fi button is hidden and gets no handler at all.
		if (util.isIwdInstalled()) {
			wifiButton.setVisible(true);
			wifiButton.setOnAction(event -> this.setDestination("WifiSettings"));
		} else {
			wifiButton.setVisible(false);
	    }

        elBtn.setOnAction(actionEvent -> {
            viewLog();
        });
        elBtn.setFocusTraversable(false);

        returnBtn.setOnAction(actionEvent -> {
            connectionChecker.cancel(true);
            setDestination(FileHandler.getCurrentSession().getMainPage());
        });
          returnBtn.setFocusTraversable(false);


        // substring(10) drops the first ten characters of the machine ID. An ID shorter than ten
        // characters would throw inside the runLater task.
        Platform.runLater(() -> midLbl.setText("Machine ID: \n"+FileHandler.getCurrentSession().getMachineId().substring(10)));
        Platform.runLater(() -> versionLbl.setText("Version "+FileHandler.getAppVersion()));

        // scheduleAtFixedRate with an initial delay of 0 runs the first check right away, then
        // every 4 seconds. The executor is added to the inherited executorServices list.
        ScheduledExecutorService pinger = Executors.newScheduledThreadPool(2);
        this.connectionChecker = pinger.scheduleAtFixedRate(checkConnection, 0, 4, TimeUnit.SECONDS);
        executorServices.add(pinger);


        // The webcam report runs on its own thread, so initialize does not wait for it.
        new Thread(() -> {
            WebcamUtil wcu = new WebcamUtil();
            wcu.reportWebcamStatus();
        }).start();

    }

    /**
     * Loads a single dispenser component, links its controller back to this screen and puts it in
     * the single container with a minimum width of 360. Row 1 then nearly collapses to 1 percent
     * and row 2 takes 69 percent. A load failure is logged and rethrown unchecked, which ends
     * initialize.
     */
    private void loadDispenserComponentInMiddle(FXMLLoader loader){
        try {
            dispenserComponent = loader.load();
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "error loading dispenser component", e);
            throw new RuntimeException(e);
        }
        dispenserController = loader.getController();
        dispenserController.setParentController(this);
        singleDispenserContainer.getChildren().add(dispenserComponent);
        singleDispenserContainer.setMinWidth(360);

        ((RowConstraints) masterGrid.getRowConstraints().get(1)).setPercentHeight(1);
        ((RowConstraints) masterGrid.getRowConstraints().get(2)).setPercentHeight(69);
    }

    private void processKeypadEntry(ActionEvent actionEvent) {
        // The button label is the digit itself, so pressing "7" appends "7" to the dispenser's
        // selected quantity.
        String dig = ((Button) actionEvent.getSource()).getText();
        dispenserController.appendToSelectedQuantity(dig);
    }

    private void processDenominationEntry(ActionEvent actionEvent) {
        // The denomination comes from the button's accessible text, not its label. For example,
        // "20" is parsed to 20. A null or non-numeric value throws NumberFormatException at click
        // time, which the try around setOnAction does not catch.
        String denString = ((Button) actionEvent.getSource()).getAccessibleText();
        dispenserController.setSelectedDenomination(Integer.parseInt(denString));
    }

    /**
     * Runs on a pinger thread and builds a fresh default ServerConnection on every run. Label and
     * circle changes are posted with runLater because JavaFX nodes may only be changed on the FX
     * thread.
     */
    private final Runnable checkConnection = () -> {
        ServerConnection temp = new ServerConnection();
        boolean ping = temp.isServerReachable();

        if(ping){
            // These fixed machine IDs are shown as "Unregistered" in yellow even when the server
            // is reachable. If ATM_MACHINE_ID is unset, getenv returns null and it is shown as Online.
            if("88888-001-8-00000".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID")) || "88888-000-8-00000".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID")) || "88888-000-8-00376".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID"))) {
                Platform.runLater(() -> onlineLbl.setText("Unregistered"));
                Platform.runLater(() -> onlineCircle.setFill(Color.YELLOW));
            }else{
                Platform.runLater(() -> onlineLbl.setText("Online"));
                // A custom RGB green at full opacity marks the online state.
                Platform.runLater(() -> onlineCircle.setFill(new Color(0.02, 0.83, 0.01, 1.0)));
            }
        }else{
            Platform.runLater(() -> onlineLbl.setText("Offline"));
            Platform.runLater(() -> onlineCircle.setFill(Color.RED));
        }
    };

    /**
     * Opens the log page if the local server answers a ping.
     */
    private void viewLog() {
        // Any exception from the ping leaves ping false, so a failed or throwing ping keeps the
        // user on this screen with only a log entry.
        boolean ping=false;
        try {
            ServerConnection temp = new ServerConnection("localhost", 8000);
            ping=temp.pingOld();
        }catch (Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to ping server for logs", ex);
        }
        if(ping) {
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Viewing log...");
            // The checker is cancelled only when navigation actually happens, so a failed ping
            // leaves status updates running.
            connectionChecker.cancel(true);
                setDestination("TRLog");
        }
    }

    /**
     * Logs the current dispenser balance as an event.
     */
    private void logBalance() {
        TRAdminLogic.Inventory inv = trAdminLogic.getDispenserInventory();
        // The inventory sum gets a dollar prefix, so a sum of 1250 is logged as "$1250", with the
        // two remaining fields empty.
        trQRScanLogic.logEvent("BALANCE", "$" + inv.sum(),"" ,"");
    }

}
