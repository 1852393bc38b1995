/*
 * Checks that taking a machine photo sends one POST to the V8 base, carrying the photo id and a
 * Base64 image at the webcam's largest resolution. A loopback HTTP server completes two futures
 * with the request path and body. The test waits on them with a timeout, so it does not rely on
 * the upload having finished when takeAndUploadPhoto returns. A fake webcam driver is installed
 * before the call, and the earlier V8 base is restored afterwards.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDriver;
import com.sun.net.httpserver.HttpServer;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A machine photo is taken with the webcam and uploaded with its photo id. */
class WebcamUtilTest {

    @Test
    void machinePhotoIsUploadedWithItsId() throws Exception {
        // complete keeps only the first value, so a second request would not change what the test
        // reads.
        CompletableFuture<String> path = new CompletableFuture<>();
        CompletableFuture<JsonObject> body = new CompletableFuture<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.complete(exchange.getRequestURI().getPath());
            body.complete(Json.createReader(new StringReader(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).readObject());
            byte[] reply = "{\"Status\":\"Success\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Kept so the finally block can restore it even when an assertion fails.
        String oldBase = ServerConnection.V8_BASE;
        try {
            ServerConnection.V8_BASE = "http://127.0.0.1:" + server.getAddress().getPort();
            // From here on the webcam library lists its devices through this driver.
            Webcam.setDriver(new SizedCamera());

            new WebcamUtil().takeAndUploadPhoto(false, "photo-7");

            assertEquals("/api/88888-001/atm/add_machine_photo", path.get(10, TimeUnit.SECONDS));
            JsonObject sent = body.get(10, TimeUnit.SECONDS);
            assertEquals("photo-7", sent.getString("Photo UUID"));
            // The Base64 text is decoded back to bytes and read with ImageIO, so the upload must
            // be in an image format ImageIO can read.
            BufferedImage photo = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(sent.getString("Base64"))));
            // Taken at the webcam's largest size.
            assertEquals(1280, photo.getWidth());
            assertEquals(720, photo.getHeight());
        } finally {
            ServerConnection.V8_BASE = oldBase;
            server.stop(0);
        }
    }

    /** A webcam with two sizes, giving a black frame of whichever size is set. */
    static class SizedCamera implements WebcamDriver, WebcamDevice {
        /**
         * Starts at 320 by 240, so a 1280 by 720 photo shows the resolution was raised before the
         * picture was taken.
         */
        private Dimension size = new Dimension(320, 240);
        private boolean open;

        public List<WebcamDevice> getDevices() { return List.of(this); }
        public boolean isThreadSafe() { return true; }
        public String getName() { return "sized"; }
        public Dimension[] getResolutions() { return new Dimension[] {new Dimension(320, 240), new Dimension(1280, 720)}; }
        public Dimension getResolution() { return size; }
        /**
         * The size is stored as given, with no check that it is one of the two listed sizes.
         */
        public void setResolution(Dimension size) { this.size = size; }
        public BufferedImage getImage() {
            // A closed camera gives null, so a picture exists only after open; the frame is black
            // because a new TYPE_3BYTE_BGR image is filled with zeros.
            return open ? new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR) : null;
        }
        public void open() { open = true; }
        public void close() { open = false; }
        public void dispose() { open = false; }
        public boolean isOpen() { return open; }
    }
}
