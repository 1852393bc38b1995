package dordanor;

import boofcv.io.webcamcapture.UtilWebcamCapture;

import com.github.sarxos.webcam.Webcam;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import java.awt.image.BufferedImage;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;

/**
 * <p>CameraLogic</p>
 * 
 * This class is a major part of the Transaction Record kiosk. It has
 * multiple uses in the software, all of which can be described
 * as "barcode scanning". These use cases are members of the
 * following modes:
 *  <li> QR Code Scanning
 *  <li> PDF417 Scanning
 */
public class CameraLogic {

    // <editor-fold desc="Private Variables">
    private ScheduledExecutorService webcamExecutor;
    private Webcam webcamAccess;
    private BufferedImage webcamOutput;
    private String decodedCode;
    private String captureMode;
    private MultiFormatReader mfr;
    private PDF417Reader pdf417r;
    /**
     * Volatile. The scan loop on another thread reads it to decide when to stop.
     */
    volatile boolean currentlyScanning = false;
    // </editor-fold>

    // <editor-fold desc="Executable Constants">
    private Runnable startScanning = () -> {
        currentlyScanning = true;
        try {
            // If opening fails, webcamAccess stays null and the open() below throws into the
            // second catch, which ends the scan.
            webcamAccess = UtilWebcamCapture.openDefault(1920, 1080);
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to open webcam", ex);
        }
        try {
            webcamAccess.open();
            // Keeps overwriting the latest frame until scanning is turned off. The decoder reads
            // only whatever frame is newest.
            do {
                webcamOutput = webcamAccess.getImage();
            } while (currentlyScanning);
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to scan from webcam", ex);
        }
    };

    // </editor-fold>

    //Constructor
    public CameraLogic(ServerConnection serverConnection, String captureMode, int cameraPollRate) {
        this.captureMode = captureMode;
        // Two threads are needed because the capture loop never returns while scanning and would
        // otherwise block decoding.
        this.webcamExecutor = Executors.newScheduledThreadPool(2); //Two threads: one for scanning and one for decoding
        mfr = new MultiFormatReader();
		pdf417r = new PDF417Reader();
    }

    /**
     * Launches a new thread to begin scanning and reading QR codes
     */
    public void startWebcamOps() {
        webcamExecutor.schedule(startScanning, 0, TimeUnit.MILLISECONDS);

        try {
            // Decodes every 500 ms no matter what cameraPollRate was passed to the constructor.
            webcamExecutor.scheduleAtFixedRate(startDecoding, 0, 500, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to schedule webcam scanning", ex);
        }
    }

    /**
     * 
     * This method will evaluate an image for the desired type of barcode.
     * 
     * @param bufferedImage - the image to be decoded
     * @return a string representing the decoded content of the barcode, or null if none was found
     */
    public String decodeContent(BufferedImage bufferedImage) {
        LuminanceSource source = new BufferedImageLuminanceSource(bufferedImage);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            if(captureMode.equals("QR")) {
                result = mfr.decode(bitmap); //QR Code
            } else if(captureMode.equals("PDF417")) {
                result = pdf417r.decode(bitmap); //PDF417 Code
            } else {
                //Invalid capture mode assigned, so default to QR
                result = mfr.decode(bitmap);
            }
        } catch(Exception e) { /*Barcode not detected, thus a NotFoundException was thrown*/ }
        if(result != null) {
            return result.getText();
        }
        return null;
    }

    // <editor-fold desc="Executable Constants - Decoding + Scanning">
    private Runnable startDecoding = () -> {
        if(webcamOutput != null) {
            // A frame with no barcode resets decodedCode to null, so a read is only visible until
            // the next failed decode.
            decodedCode = decodeContent(webcamOutput);
        }
    };
    // </editor-fold>

    // <editor-fold desc="Getter & Setter Methods">
    public ScheduledExecutorService getWebcamExecutor() {
        return webcamExecutor;
    }
    
    public String getDecodedCode() {
        return decodedCode;
    }
    
    public Webcam getWebcamAccess() {
        return webcamAccess;
    }
    
    public BufferedImage getWebcamOutput() {
        return webcamOutput;
    }
    
    public void setCurrentlyScanning(boolean currentlyScanning) {
        this.currentlyScanning = currentlyScanning;
    }
    // </editor-fold>
}
