package utilities.scanners;

import dordanor.CameraLogic;

import utilities.ServerConnection;

/**
 * Reads QR codes from the webcam through {@link CameraLogic}, for kiosks without a barcode scanner.
 */
public class CameraScanner implements ScannerInterface {

    private final CameraLogic cameraLogic = new CameraLogic(new ServerConnection(), "QR", 500);
    /** The code dropped by clearCache; it is not reported again until the camera loses it. */
    private String cleared;

    @Override
    public void startScan() {
        cameraLogic.startWebcamOps();
    }

    @Override
    public synchronized String getScannedCode() {
        String code = cameraLogic.getDecodedCode();
        if (code == null) {
            cleared = null;
            return null;
        }
        return code.equals(cleared) ? null : code;
    }

    @Override
    public synchronized void clearCache() {
        cleared = cameraLogic.getDecodedCode();
    }

    @Override
    public void close() {
        cameraLogic.setCurrentlyScanning(false);
        // Not interrupted: the capture loop ends on its own once scanning is off.
        cameraLogic.getWebcamExecutor().shutdown();
        if (cameraLogic.getWebcamAccess() != null) {
            cameraLogic.getWebcamAccess().close();
        }
    }
}
