package utilities.scanners;

import java.io.File;
import java.util.Arrays;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

/**
 * Factory to get the barcode scanner based on the machine type, gained from the environment.
 */
public class ScannerFactory {

    /** Device path of the QR scanner, the same one the Genmega middleware opens. */
    public static final String DEFAULT_SCANNER_PORT = "/dev/kioskQR";

    /**
     * @return a {@link GenmegaScanner} on machine types 1, 2 and 3; else a {@link SerialScanner} on
     * the scanner port (SCANNER_PORT, /dev/kioskQR by default) when it exists; else a
     * {@link CameraScanner} reading QR codes from the webcam.
     */
    public static ScannerInterface getScanner() {
        String machineType = System.getenv("MACHINE_TYPE");
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Creating scanner for machinetype " + machineType);

        if (machineType != null && Arrays.asList("1", "2", "3").contains(machineType)) {
            return new GenmegaScanner();
        }
        String port = setting("SCANNER_PORT", DEFAULT_SCANNER_PORT);
        if (new File(port).exists()) {
            return new SerialScanner(port);
        }
        return new CameraScanner();
    }

    /**
     * Reads a setting from the system properties, then from the environment.
     */
    static String setting(String name, String defaultValue) {
        String value = System.getProperty(name, System.getenv(name));
        return value != null ? value : defaultValue;
    }
}
