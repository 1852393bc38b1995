package utilities.scanners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDriver;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The scanner the pages get from ScannerFactory, off the Genmega machine types: the webcam. */
public class ScannerFactoryTest {

    static String poll(ScannerInterface scanner) throws InterruptedException {
        for (int i = 0; i < 100 && scanner.getScannedCode() == null; i++) Thread.sleep(100);
        return scanner.getScannedCode();
    }

    @Test
    void qrCodeInWebcamFrameIsReadAsItsText() throws Exception {
        BufferedImage frame = MatrixToImageWriter.toBufferedImage(
                new QRCodeWriter().encode("TR-0042-ABCD", BarcodeFormat.QR_CODE, 400, 400));
        Webcam.setDriver(new FrameDriver(frame));

        ScannerInterface scanner = ScannerFactory.getScanner();
        assertInstanceOf(CameraScanner.class, scanner);
        scanner.startScan();
        try {
            assertEquals("TR-0042-ABCD", poll(scanner));
            // A cleared code is not read again while it stays in view.
            scanner.clearCache();
            Thread.sleep(1200);
            assertNull(scanner.getScannedCode());
        } finally {
            scanner.close();
        }
    }

    /** A webcam that shows one still frame, which a test may swap for another. */
    public static class FrameDriver implements WebcamDriver, WebcamDevice {
        private volatile BufferedImage frame;
        private boolean open;

        public FrameDriver(BufferedImage frame) { this.frame = frame; }

        public void show(BufferedImage frame) { this.frame = frame; }

        public List<WebcamDevice> getDevices() { return List.of(this); }
        public boolean isThreadSafe() { return true; }
        public String getName() { return "frame"; }
        public Dimension[] getResolutions() { return new Dimension[] {new Dimension(frame.getWidth(), frame.getHeight())}; }
        public Dimension getResolution() { return getResolutions()[0]; }
        public void setResolution(Dimension size) { }
        public BufferedImage getImage() {
            try { Thread.sleep(30); } catch (InterruptedException e) { return null; }
            return open ? frame : null;
        }
        public void open() { open = true; }
        public void close() { open = false; }
        public void dispose() { open = false; }
        public boolean isOpen() { return open; }
    }
}
