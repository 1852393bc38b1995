package utilities;

/**
 * State of the kiosk's hardware connections.
 */
public class HardwareConnection {

    /**
     * The webcam's web operations, switched on while the ticket landing page uses the camera with
     * the old camera system and switched off when it leaves.
     */
    public static class CameraConnection {
        private static boolean webOps = false;

        public static synchronized void toggleWebOps() {
            webOps = !webOps;
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Camera web ops " + (webOps ? "enabled" : "disabled"));
        }
    }
}
