/*
 * Ten seconds after loading, this page runs ./doReboot.sh from the working directory and then runs
 * it again every second. The scheduler is kept in executorServices with the page's other
 * executors.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class RebootingController extends Controller{
    private ScheduledExecutorService rebooter;
    /**
     * Exceptions from starting the process are caught and logged, so the scheduled task keeps
     * repeating. "Rebooted OS" only means the script was started, not that it finished.
     */
    private Runnable doReboot = () -> {
        MultiLogger.log(MultiLoggerLevel.WARNING, "Try to Reboot OS");
        try {
            Runtime.getRuntime().exec(new String[] {"./doReboot.sh"});
            MultiLogger.log(MultiLoggerLevel.WARNING, "Rebooted OS");
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to Execute Reboot OS Command");
            e.printStackTrace();
        }
    };

    public RebootingController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        rebooter = Executors.newScheduledThreadPool(1);
        rebooter.scheduleAtFixedRate(doReboot, 10, 1, TimeUnit.SECONDS);
        executorServices.add(rebooter);
    }
}
