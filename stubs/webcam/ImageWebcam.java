/*
 * Stand-in for the kiosk's USB webcam: a webcam-capture driver whose one device serves frames
 * from an image file (re-read whenever the file changes, so the code shown can be swapped while
 * the kiosk runs), then starts the kiosk with it.
 *
 * Run: java -cp target/classes:<deps> stubs/webcam/ImageWebcam.java <image file> <kiosk arguments...>
 */

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDriver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageWebcam {

    public static void main(String[] args) throws Exception {
        Webcam.setDriver(new ImageFileDriver(new File(args[0])));
        main.Main.main(Arrays.copyOfRange(args, 1, args.length));
    }

    public static class ImageFileDriver implements WebcamDriver {
        private final ImageFileDevice device;

        public ImageFileDriver(File file) {
            device = new ImageFileDevice(file);
        }

        @Override
        public List<WebcamDevice> getDevices() {
            return List.of(device);
        }

        /** The device guards its own state, so webcam-capture calls it directly, not through its processor thread. */
        @Override
        public boolean isThreadSafe() {
            return true;
        }
    }

    public static class ImageFileDevice implements WebcamDevice {
        private static final long FRAME_MS = 33; // about 30 frames a second, like a real webcam
        private final File file;
        private Dimension resolution = new Dimension(640, 480);
        private volatile boolean open;
        private long loadedStamp = -1;
        private Dimension frameSize;
        private BufferedImage frame;

        ImageFileDevice(File file) {
            this.file = file;
        }

        @Override
        public String getName() {
            return "Image file " + file.getPath();
        }

        @Override
        public Dimension[] getResolutions() {
            return new Dimension[] {new Dimension(640, 480), new Dimension(1280, 720), new Dimension(1920, 1080)};
        }

        @Override
        public Dimension getResolution() {
            return resolution;
        }

        @Override
        public void setResolution(Dimension resolution) {
            this.resolution = resolution;
        }

        /** Waits for the next frame time, then gives the image scaled into the resolution. */
        @Override
        public synchronized BufferedImage getImage() {
            if (!open) return null;
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            if (file.lastModified() != loadedStamp || !resolution.equals(frameSize)) {
                loadedStamp = file.lastModified();
                frameSize = resolution;
                try {
                    frame = render(ImageIO.read(file), resolution);
                } catch (Exception e) {
                    System.err.println("Webcam stand-in cannot read " + file + ": " + e);
                    frame = null;
                }
            }
            return frame;
        }

        private static BufferedImage render(BufferedImage source, Dimension size) {
            BufferedImage out = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = out.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, size.width, size.height);
            if (source != null) {
                double scale = Math.min((double) size.width / source.getWidth(), (double) size.height / source.getHeight());
                int w = (int) (source.getWidth() * scale), h = (int) (source.getHeight() * scale);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g.drawImage(source, (size.width - w) / 2, (size.height - h) / 2, w, h, null);
            }
            g.dispose();
            return out;
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public void dispose() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }
    }
}
