package utilities;

/**
 * Tells whether x11vnc, the remote desktop server, is installed on this kiosk.
 */
public class X11VNCChecker {

    public static boolean isX11vncInstalled() {
        try {
            Process p = new ProcessBuilder("/bin/sh", "-c", "command -v x11vnc").start();
            return p.waitFor() == 0;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to check for x11vnc", e);
            return false;
        }
    }
}
