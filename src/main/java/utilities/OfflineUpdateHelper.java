package utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The steps of installing an update: from a USB stick (mounted at MEDIA_DIR, holding UPDATE_FILE)
 * or a downloaded archive, copied into a root-only directory, unpacked there and installed by the
 * archive's UPDATE_SCRIPT. Each step reports progress through the callback and returns whether it
 * succeeded. System commands run through sudo with the kiosk password.
 */
public class OfflineUpdateHelper {

    static final String MEDIA_DIR = "/media/usb";
    static final String UPDATE_FILE = "update.zip";
    static final String SECURE_DIR = "/opt/freedomgateway/update";
    static final String UPDATE_SCRIPT = "update.sh";

    public static boolean createMediaDirectory(UpdateCallback callback) {
        callback.onUpdate("Creating media directory...");
        return sudo("mkdir -p " + MEDIA_DIR, callback);
    }

    /**
     * Mounts the first removable partition (or removable disk without partitions) at MEDIA_DIR,
     * unless something is mounted there already.
     */
    public static boolean mountDrive(UpdateCallback callback) {
        callback.onUpdate("Mounting USB drive...");
        if (sudo("mountpoint -q " + MEDIA_DIR, null)) {
            return true;
        }
        String device = null;
        try {
            Process p = new ProcessBuilder("lsblk", "-rpno", "NAME,RM,TYPE").start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] cols = line.trim().split("\\s+");
                    if (cols.length >= 3 && cols[1].equals("1")) {
                        if (cols[2].equals("part")) {
                            device = cols[0];
                            break;
                        }
                        if (cols[2].equals("disk") && device == null) {
                            device = cols[0];
                        }
                    }
                }
            }
            p.waitFor();
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to list block devices", e);
        }
        if (device == null) {
            callback.onUpdate("No USB drive found.");
            return false;
        }
        return sudo("mount " + device + " " + MEDIA_DIR, callback);
    }

    public static boolean checkOfflineUpdateExists(UpdateCallback callback) {
        callback.onUpdate("Looking for update on USB drive...");
        return Files.isRegularFile(Paths.get(MEDIA_DIR, UPDATE_FILE));
    }

    /**
     * Empties and (re)creates SECURE_DIR, readable by root only.
     */
    public static boolean createSecureUpdateDirectory(UpdateCallback callback) {
        callback.onUpdate("Preparing update directory...");
        return sudo("rm -rf " + SECURE_DIR + " && mkdir -p " + SECURE_DIR + " && chmod 700 " + SECURE_DIR, callback);
    }

    public static boolean copyOfflineUpdate(UpdateCallback callback) {
        return copyUpdate(MEDIA_DIR + "/" + UPDATE_FILE, callback);
    }

    static boolean copyUpdate(String archive, UpdateCallback callback) {
        callback.onUpdate("Copying update files...");
        return sudo("cp '" + archive + "' " + SECURE_DIR + "/" + UPDATE_FILE, callback);
    }

    public static boolean unzipOfflineUpdate(UpdateCallback callback) {
        callback.onUpdate("Decompressing update files...");
        return sudo("unzip -o " + SECURE_DIR + "/" + UPDATE_FILE + " -d " + SECURE_DIR, callback);
    }

    public static boolean runUpdateScript(UpdateCallback callback) {
        callback.onUpdate("Installing update...");
        return sudo("cd " + SECURE_DIR + " && bash " + UPDATE_SCRIPT, callback);
    }

    /**
     * Runs a shell command as root, feeding the password to sudo on stdin; true when it exits
     * with 0. The output is logged.
     */
    private static boolean sudo(String command, UpdateCallback callback) {
        try {
            Process p = new ProcessBuilder("sudo", "-S", "bash", "-c", command).redirectErrorStream(true).start();
            try (OutputStream stdin = p.getOutputStream()) {
                String password = PasswordUtil.getPassword();
                if (password != null) {
                    stdin.write((password + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    MultiLogger.log(MultiLoggerLevel.DEBUG, line);
                }
            }
            int exit = p.waitFor();
            if (exit != 0 && callback != null) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Update step failed (exit " + exit + "): " + command);
            }
            return exit == 0;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Update step failed: " + command, e);
            return false;
        }
    }
}
