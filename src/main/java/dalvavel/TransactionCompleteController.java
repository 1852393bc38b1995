/*
 * Shows the completion page with the support phone number and returns to the landing page after
 * about five seconds. The countdown runs on a single-thread scheduler that is added to
 * executorServices, the controller's list of background executors.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TransactionCompleteController extends Controller {
    @FXML
    private Label phoneLbl;

    private ScheduledExecutorService autoReturn;


    /**
     * Sleeps one second five times on the scheduler thread, then navigates. An interrupted sleep
     * is printed and the count still drops, so the page still leaves.
     */
    private Runnable initAutoReturn = () -> {
        int time = 5;

        while(time>0){
            try{
                TimeUnit.SECONDS.sleep(1);
            }
            catch(Exception ex){
                ex.printStackTrace();

            }
            --time;
        }
        setDestination("Landing");

    };

    public TransactionCompleteController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        MultiLogger.log(MultiLoggerLevel.INFO,"\n\nINITIALIZING TRANSACTION COMPLETE CONTROLLER\n");
        autoReturn = Executors.newSingleThreadScheduledExecutor();
        // A zero delay starts the countdown at once, on the scheduler thread rather than the
        // JavaFX thread.
        autoReturn.schedule(initAutoReturn, 0, TimeUnit.SECONDS);
        executorServices.add(autoReturn);
        Platform.runLater(()->phoneLbl.setText("Customer Support: " + FileHandler.getSupportPhoneNumber()));
    }
}
