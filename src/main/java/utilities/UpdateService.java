package utilities;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.json.JsonObject;

import main.Main;

import utilities.requests.CheckUpdateRequest;
import utilities.requests.UpdateConfirmationRequest;

/**
 * Online updates: asks the back end whether a newer version exists for this kiosk's version, and
 * downloads and installs it.
 */
public class UpdateService {

    private static volatile String updateUrl;

    /**
     * Check asked for by an operator or by the back end; the back end is told to offer the update
     * even outside its rollout.
     */
    public static boolean updateAvailableManual() {
        return checkUpdate(true);
    }

    /**
     * The landing pages' routine check.
     */
    public static boolean updateAvailableAutomatic() {
        return checkUpdate(false);
    }

    private static boolean checkUpdate(boolean force) {
        CheckUpdateRequest req = new CheckUpdateRequest(force);
        JsonObject res = new ServerConnection().submitV8Request(req.compileRequest(), req.getEndpointString());
        if (res != null && res.containsKey("Update Available") && res.getBoolean("Update Available")) {
            updateUrl = res.containsKey("Update URL") ? res.getString("Update URL") : null;
            MultiLogger.log(MultiLoggerLevel.INFO, "Update available at " + updateUrl);
            return true;
        }
        return false;
    }

    /**
     * Downloads the archive the last check named, installs it through the update steps, tells the
     * back end whether it worked, then moves on to the Rebooting page (or back to the main page
     * when it failed).
     */
    public static void downloadUpdate() throws Exception {
        if (updateUrl == null) {
            checkUpdate(true);
        }
        boolean success = false;
        Path archive = null;
        try {
            if (updateUrl == null) {
                MultiLogger.log(MultiLoggerLevel.SEVERE, "No update to download");
            } else {
                archive = Files.createTempFile("update", ".zip");
                MultiLogger.log(MultiLoggerLevel.INFO, "Downloading update from " + updateUrl);
                try (InputStream in = new URL(updateUrl).openStream()) {
                    Files.copy(in, archive, StandardCopyOption.REPLACE_EXISTING);
                }
                UpdateCallback log = message -> MultiLogger.log(MultiLoggerLevel.INFO, message);
                success = OfflineUpdateHelper.createSecureUpdateDirectory(log)
                        && OfflineUpdateHelper.copyUpdate(archive.toString(), log)
                        && OfflineUpdateHelper.unzipOfflineUpdate(log)
                        && OfflineUpdateHelper.runUpdateScript(log);
            }
        } finally {
            if (archive != null) {
                Files.deleteIfExists(archive);
            }
            MultiLogger.log(success ? MultiLoggerLevel.INFO : MultiLoggerLevel.SEVERE, "Update " + (success ? "installed" : "failed"));
            UpdateConfirmationRequest conf = new UpdateConfirmationRequest(success);
            new ServerConnection().submitV8Request(conf.compileRequest(), conf.getEndpointString());
            if (Main.ACTIVE_MANAGER != null && Main.ACTIVE_MANAGER.getActiveController() != null) {
                Main.ACTIVE_MANAGER.getActiveController().setDestination(
                        success ? "Rebooting" : FileHandler.getCurrentSession().getMainPage());
            }
        }
    }
}
