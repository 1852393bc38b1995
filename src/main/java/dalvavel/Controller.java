package dalvavel;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import main.Main;

import utilities.FileHandler;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * All JavaFX Controllers inherit from this one
 * Contains all functions and attributes that we have needed to duplicate to multiple different Controllers
 */

public class Controller implements Initializable {

    //ATTRIBUTES
    protected boolean cancelled;
    protected String pageID;
    protected WindowProperties windowProperties;
    protected ServerConnection serverConnection;
    protected KioskNode kioskNode;
    protected int menuWidth;
    protected int menuHeight;
    protected String destination;
    protected Boolean returning;
    protected Boolean returnLock;
    protected final Map cryptoChoices = Map.ofEntries
            (Map.entry("BTC","/images/bitcoin.png"),
            Map.entry("LTC", "/images/litecoin.png"),
            Map.entry("DOGE","/images/dogecoin.png"),
            Map.entry("XMR", "/images/monero.png")
    );
    protected ScheduledExecutorService inactivityMonitor;
    protected Vector<ScheduledExecutorService> executorServices;

    //JAVAFX ELEMENTS
    @FXML protected Button returnBtn;
    @FXML protected Button cancelBtn;
    @FXML protected ImageView CCIV;

    protected volatile int timeout = 0;
    protected volatile int resetTime = 0;
    protected String homepage;

    //CONSTRUCTORS
    public Controller(String pageID,WindowProperties wp,ServerConnection sc, KioskNode kn) {
        MultiLogger.log(MultiLoggerLevel.INFO,pageID.toString() + " Controller Initialized");
        homepage = "Landing";
        this.pageID = pageID;
        windowProperties = wp;
        // The sc argument is not kept. Every controller builds its own connection to
        // Main.SERVER_IP on port 8000.
        serverConnection = new ServerConnection(Main.SERVER_IP,8000);
        kioskNode = kn;
        menuWidth = windowProperties.getWindowWidth();
        menuHeight = windowProperties.getWindowHeight();
    }
    //OVERRIDES

    /**
     * Initializes the Controller.
     *
     * @param url The URL of the page
     * @param resourceBundle The resource bundle used to resolve resource keys
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        //All Controller objects run this initialize
        //subclasses must call this in their own initializes
        MultiLogger.log(MultiLoggerLevel.INFO,"\n\nINITIALIZING CONTROLLER - " + url.toString() + "\n");
        if(pageID != null) MultiLogger.log(MultiLoggerLevel.INFO,"Initializing new page: " + pageID);
        cancelled = false;
        returning = false;
        returnLock = false;
        destination = null;
        // Recreated on every initialize. Subclasses must call super.initialize before registering
        // executors, or the add fails.
        executorServices = new Vector<ScheduledExecutorService>(1,1);
    }

    //OVERRIDABLE

    /**
     * A Runnable that controls the inactivity timer.
     *
     * The timer runs while the {@code timeout} value is greater than 0.
     * It sleeps for 1 minute and then decrements the {@code timeout} value by 1.
     * If interrupted while sleeping, it logs a warning message and terminates.
     * When the timeout runs out, if the {@code pageID} is "BuyTransaction", it sets the destination to "TransactionComplete".
     * Otherwise, it sets the destination to the {@code homepage}.
     */
    protected Runnable inactivityTimer = () -> {
        // timeout counts minutes. Starting at 3, the destination is set about 3 minutes later.
        // resetTimer can raise the count again while the loop runs, extending the wait.
        while (timeout > 0) {
            try {
                TimeUnit.MINUTES.sleep(1);
                timeout--;
            } catch (Exception ex) {
                MultiLogger.log(MultiLoggerLevel.WARNING,"Terminating Inactivity Timer...");
                return;
            }
        }
        if (pageID.equals("BuyTransaction")) {
            setDestination("TransactionComplete");
        } else {
            setDestination(homepage);
        }
    };

    /**
     * Starts the inactivity monitor for the specified timeout value.
     *
     * This method sets the initial timeout and reset times, and launches a single threaded scheduled executor.
     * The inactivity timer is then scheduled to run immediately and added to the executor services.
     *
     * @param timeout The timeout value in minutes for the inactivity monitor.
     */
    protected void startInactivityMonitor(int timeout) {
        this.timeout = timeout;
        this.resetTime = timeout;
        inactivityMonitor = Executors.newSingleThreadScheduledExecutor();
        // A delay of 0 starts it at once. Its single thread stays busy for the whole countdown.
        inactivityMonitor.schedule(inactivityTimer,0,TimeUnit.SECONDS);

        executorServices.add(inactivityMonitor);
    }

    protected void updateCCIV() {
        try {
            // A crypto code missing from cryptoChoices gives a null lookup. The exception is
            // caught and logged, and the image stays unchanged.
            CCIV.setImage
                    (new Image(String.valueOf(getClass().getResource
                            (cryptoChoices.get(FileHandler.getCurrentSession().getCrypto()).toString()))));
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.WARNING,"Unable to update CCIV",ex);
        }
    }

    protected void enableReturnBtn() {
        //generic handler for the return button used on many of the more sub-menuesue, may need overriding for specific page configurations
        Object that = this;
        returnBtn.setFocusTraversable(false);
        returnBtn.setOnAction(actionEvent -> {
            // returnLock lets goBack fire only once per page. It is cleared only by initialize.
            if(returnLock == false) {
                returnLock = true;
                MultiLogger.log(MultiLoggerLevel.INFO,"My name is Jeffyyyy");
                returning = true;
                MultiLogger.log(MultiLoggerLevel.INFO,"My name is Tom.");
                JavaConnector.jc.parentController = (Controller) that;
                JavaConnector.jc.goBack();
            }
        });
    }

    protected void enableCancelBtn() {
        //generic handler for the cancel button used on many of the more sub-menuesue, may need overriding for specific page configurations
        cancelBtn.setFocusTraversable(false);
        cancelBtn.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent e) {
                cancelled = true;
                // Writes the field directly. A cancelled page always heads to "Landing", ignoring
                // homepage.
                destination = "Landing";
            }
        });
    }
    public void endBackgroundServices() {
        // shutdownNow interrupts running tasks and drops queued ones. Clearing the list makes a
        // second call do nothing.
        for (ScheduledExecutorService executorService : executorServices) {
            executorService.shutdownNow();
        }
        executorServices.clear();
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public void setMenuWidth(int MENU_WIDTH) {
        this.menuWidth = MENU_WIDTH;
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    public void setMenuHeight(int MENU_HEIGHT) {
        this.menuHeight = MENU_HEIGHT;
    }

    public void setDestination (String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setKioskNode(KioskNode kioskNode) {
        this.kioskNode = kioskNode;
    }

    public KioskNode getKioskNode() {
        return kioskNode;
    }

    public void setReturning(boolean returning) {
        this.returning = returning;
    }

    public boolean isReturning() {
        // returning is a Boolean and is unboxed here, so it is only valid after initialize has set
        // it.
        return returning;
    }

    public Vector<ScheduledExecutorService> getExecutorServices() {return executorServices;}

    public void setHomepage(String homepage) {

        this.homepage = homepage;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected void resetTimer() {
        // Restores the count given to startInactivityMonitor. Its effect shows at the next
        // one-minute check.
        timeout = resetTime;
    }

}
