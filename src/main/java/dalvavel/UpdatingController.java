/*
 * Shows the app version and, five seconds after the page initializes, starts an update download on
 * a java.util.Timer thread. Any exception from the download is logged and not rethrown, so the
 * page itself is not affected. This timer is kept separate from executorServices.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.UpdateService;
import utilities.WindowProperties;

public class UpdatingController extends Controller
{
    @FXML
    private Label versionLbl;

    public UpdatingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn){
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle){
        super.initialize(url, resourceBundle);

        Platform.runLater(()-> versionLbl.setText(FileHandler.getAppVersion()));
        // Logged to show which JavaFX runtime is running.
        MultiLogger.log(MultiLoggerLevel.DEBUG, " RUNNING JFX VERSION: " + System.getProperty("javafx.runtime.version"));
        Timer timer = new Timer();
        // A one-shot task after 5000 ms runs on the Timer's own thread, leaving the JavaFX thread
        // free during the download.
        timer.schedule(new TimerTask() {
            @Override
            public void run(){
                try{
                    UpdateService.downloadUpdate();
                }catch(Exception e){
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION,"Exception downloading update",e);
                }
            }
        }, 5000);



    }

}
