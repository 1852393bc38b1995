package utilities.scanners;

import java.util.Arrays;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

/**
 * Factory to get the barcode scanner based on the machine type, gained from the environment.
 */
public class ScannerFactory {

    /**
     * @return a {@link GenmegaScanner} on machine types 1, 2 and 3; else a {@link CameraScanner}
     * reading QR codes from the webcam.
     */
    public static ScannerInterface getScanner() {
        String machineType = System.getenv("MACHINE_TYPE");
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Creating scanner for machinetype " + machineType);

        if (machineType != null && Arrays.asList("1", "2", "3").contains(machineType)) {
            return new GenmegaScanner();
        }
        return new CameraScanner();
    }
}
