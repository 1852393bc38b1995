package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.sarxos.webcam.Webcam;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import dalvavel.Controller;
import dalvavel.component.dispenser.DispenserComponent;
import dordanor.CameraLogic;
import dordanor.PhoneEntryLogic;
import dordanor.TRPairingLogic;
import main.Main;
import utilities.scanners.ScannerFactoryTest.FrameDriver;

/**
 * Loads every page of the kiosk's page flow through MenuManager, as the program does: its FXML view
 * with the controller that Main links to it, against the back-end stand-in (stubs/backend) on
 * localhost:8000. Needs a display (xvfb-run on CI).
 */
class MenuManagerPagesTest {

    @Test
    void everyPageOfTheFlowLoadsWithItsController() throws Exception {
        // The machine's id comes from the environment, as on a kiosk (pages show parts of it).
        assertNotNull(System.getenv("ATM_MACHINE_ID"), "ATM_MACHINE_ID must be set");
        Process backend = startBackend();
        try {
            Main.SERVER_IP = "localhost";
            ServerConnection.V8_BASE = "http://localhost:8000";
            JavaConnector.jc = new JavaConnector();
            prepareSession();
            Field wp = Main.class.getDeclaredField("windowProperties");
            wp.setAccessible(true);
            wp.set(null, new WindowProperties(1280, 720));
            Method buildPageFlow = Main.class.getDeclaredMethod("buildPageFlow");
            buildPageFlow.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Controller> flow = (Map<String, Controller>) buildPageFlow.invoke(null);
            assertEquals(42, flow.size());

            List<Throwable> fxErrors = new CopyOnWriteArrayList<>();
            CountDownLatch started = new CountDownLatch(1);
            Runnable onFx = () -> {
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
                    fxErrors.add(e);
                    e.printStackTrace(System.out);
                });
                started.countDown();
            };
            try {
                Platform.startup(onFx);
            } catch (IllegalStateException alreadyRunning) {
                Platform.runLater(onFx);
            }
            assertTrue(started.await(10, TimeUnit.SECONDS));
            Stage[] stage = new Stage[1];
            runOnFx(() -> stage[0] = new Stage());

            List<String> failed = new ArrayList<>();
            for (String page : new TreeSet<>(flow.keySet())) {
                fxErrors.clear();
                prepareSession();
                MenuManager manager = new MenuManager(flow, stage[0], page);
                manager.loadPage(page, false, false);
                // A page may hold its load on a dialog (no dispenser, first-visit notes); answer it
                // as the operator would, with its first button.
                for (int i = 0; i < 20 && !page.equals(manager.getLoadedFXML()); i++) {
                    runOnFx(MenuManagerPagesTest::answerDialogs);
                }
                runOnFx(MenuManagerPagesTest::answerDialogs);
                // A page that fails to load leaves the manager on no page (its scene root is null).
                if (!page.equals(manager.getLoadedFXML())) {
                    failed.add(page + " " + fxErrors);
                } else {
                    assertNotNull(stage[0].getScene().getRoot());
                    assertEquals(flow.get(page), manager.getActiveController());
                }
                try {
                    // As MenuManager does before the next page; a page's own shutdown is not under test.
                    flow.get(page).endBackgroundServices();
                } catch (Exception e) {
                    System.out.println(page + " shutdown: " + e);
                }
            }
            assertEquals(List.of(), failed);
        } finally {
            // The Updating page reports its download five seconds after it loads: let that reach this back end.
            Path log = Path.of("target/backend-stand-in.log");
            for (int i = 0; i < 100 && backend != null && !Files.readString(log).contains("update_confirmation"); i++) {
                Thread.sleep(100);
            }
            stop(backend);
        }
    }

    @Test
    void ssnSubmittedWithSomeDigitsMissingStaysOnThePage() throws Exception {
        Process backend = startBackend();
        try {
            Map<String, Controller> flow = pageFlow();
            Parent root = open(flow, "SSNEntry");
            runOnFx(() -> {
                for (String digit : List.of("1", "2", "3", "4")) {
                    ((Parent) root.lookup("#ssnEntryKeypad")).getChildrenUnmodifiable().stream()
                            .filter(key -> digit.equals(((Button) key).getText()))
                            .forEach(key -> ((Button) key).fire());
                }
                ((Button) root.lookup("#ssnSubmit")).fire();
            });
            assertNull(flow.get("SSNEntry").getDestination());
        } finally {
            stop(backend);
        }
    }

    @Test
    void landingKeepsScanningAfterAnAdminCodeWithoutItsPassword() throws Exception {
        Process backend = startBackend();
        FrameDriver camera = new FrameDriver(frame(null));
        Webcam.setDriver(camera);
        try {
            Map<String, Controller> flow = pageFlow();
            open(flow, "Landing");
            camera.show(frame("user=testAdmin?pass"));
            Thread.sleep(3000);
            camera.show(frame("user=testAdmin?pass=testPass"));
            for (int i = 0; i < 100 && flow.get("Landing").getDestination() == null; i++) Thread.sleep(100);
            assertEquals("WebViewTest", flow.get("Landing").getDestination());
            flow.get("Landing").endBackgroundServices();
        } finally {
            camera.show(frame(null));
            stop(backend);
        }
    }

    @Test
    void qrScanShowsTheCameraFromTheFxThread() throws Exception {
        Process backend = startBackend();
        Webcam.setDriver(new FrameDriver(frame(null)));
        try {
            Map<String, Controller> flow = pageFlow();
            Parent root = open(flow, "TRQRScan");
            List<Boolean> onFx = new CopyOnWriteArrayList<>();
            ((ImageView) root.lookup("#QRDisplay")).imageProperty().addListener(o -> onFx.add(Platform.isFxApplicationThread()));
            for (int i = 0; i < 100 && onFx.isEmpty(); i++) Thread.sleep(100);
            flow.get("TRQRScan").endBackgroundServices();
            assertEquals(List.of(true), onFx.subList(0, 1));
        } finally {
            stop(backend);
        }
    }

    @Test
    void qrScanStopsTheCameraWhenLeft() throws Exception {
        Process backend = startBackend();
        Webcam.setDriver(new FrameDriver(frame(null)));
        try {
            Map<String, Controller> flow = pageFlow();
            open(flow, "TRQRScan");
            Thread.sleep(1000);
            Field camera = flow.get("TRQRScan").getClass().getDeclaredField("cameraLogic");
            camera.setAccessible(true);
            flow.get("TRQRScan").endBackgroundServices();
            assertTrue(((CameraLogic) camera.get(flow.get("TRQRScan"))).getWebcamExecutor().awaitTermination(5, TimeUnit.SECONDS));
        } finally {
            stop(backend);
        }
    }

    @Test
    void pairingKeepsScanningAfterAShortCode() throws Exception {
        Process backend = startBackend();
        FrameDriver camera = new FrameDriver(frame(null));
        Webcam.setDriver(camera);
        try {
            String paired = "TR0012345678901234-0001";
            new TRPairingLogic(new ServerConnection("localhost", 8000)).reqBind(paired);
            Map<String, Controller> flow = pageFlow();
            Parent root = open(flow, "TRPairing");
            camera.show(frame("TR-0042"));
            Thread.sleep(3000);
            camera.show(frame(paired));
            Button remove = (Button) root.lookup("#removeCodeBtn");
            for (int i = 0; i < 100 && !remove.isVisible(); i++) Thread.sleep(100);
            assertTrue(remove.isVisible());
            flow.get("TRPairing").endBackgroundServices();
        } finally {
            camera.show(frame(null));
            stop(backend);
        }
    }

    @Test
    void twinDispenserConfirmTakesAPhoto() throws Exception {
        Process backend = startBackend();
        Webcam.setDriver(new FrameDriver(frame(null)));
        try {
            Map<String, Controller> flow = pageFlow();
            FXMLLoader loader = new FXMLLoader(Controller.class.getResource("/fxml/component/TwinDispenserComponent.fxml"));
            Parent[] twin = new Parent[1];
            runOnFx(() -> {
                try {
                    twin[0] = loader.load();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            DispenserComponent component = loader.getController();
            component.setParentController(flow.get("TRAdmin"));
            runOnFx(() -> {
                ((Button) twin[0].lookup("#cassButton1L")).fire();
                component.appendToSelectedQuantity("5");
                ((Button) twin[0].lookup("#confirmButton")).fire();
            });
            Path log = Path.of("target/backend-stand-in.log");
            for (int i = 0; i < 100 && !Files.readString(log).contains("atm/add_machine_photo"); i++) Thread.sleep(100);
            assertTrue(Files.readString(log).contains("atm/add_machine_photo"));
        } finally {
            stop(backend);
        }
    }

    /**
     * The page flow as Main builds it, against the back-end stand-in, with the FX toolkit running.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Controller> pageFlow() throws Exception {
        Main.SERVER_IP = "localhost";
        ServerConnection.V8_BASE = "http://localhost:8000";
        JavaConnector.jc = new JavaConnector();
        prepareSession();
        Field wp = Main.class.getDeclaredField("windowProperties");
        wp.setAccessible(true);
        wp.set(null, new WindowProperties(1280, 720));
        Method buildPageFlow = Main.class.getDeclaredMethod("buildPageFlow");
        buildPageFlow.setAccessible(true);
        CountDownLatch started = new CountDownLatch(1);
        try {
            Platform.startup(started::countDown);
        } catch (IllegalStateException alreadyRunning) {
            Platform.runLater(started::countDown);
        }
        assertTrue(started.await(10, TimeUnit.SECONDS));
        return (Map<String, Controller>) buildPageFlow.invoke(null);
    }

    /**
     * Loads one page of the flow on a new stage, as MenuManager does, and returns its view.
     */
    private static Parent open(Map<String, Controller> flow, String page) throws Exception {
        Stage[] stage = new Stage[1];
        runOnFx(() -> stage[0] = new Stage());
        MenuManager manager = new MenuManager(flow, stage[0], page);
        manager.loadPage(page, false, false);
        for (int i = 0; i < 20 && !page.equals(manager.getLoadedFXML()); i++) {
            runOnFx(MenuManagerPagesTest::answerDialogs);
        }
        assertEquals(page, manager.getLoadedFXML());
        return stage[0].getScene().getRoot();
    }

    /** What the camera shows: a QR code of the given text, or a blank frame for null. */
    private static BufferedImage frame(String code) throws Exception {
        if (code != null) {
            return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400));
        }
        BufferedImage white = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        white.getGraphics().fillRect(0, 0, 400, 400);
        return white;
    }

    /** A page whose view fails to load leaves the manager free to load the next page. */
    @Test
    void pageAfterAFailedLoadStillLoads() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // started by the other case
        }
        WindowProperties wp = new WindowProperties(1280, 720);
        Controller failing = new Controller("Updating", wp, null, new KioskNode(Map.of())) {
            @Override
            public void initialize(URL url, ResourceBundle resourceBundle) {
                super.initialize(url, resourceBundle);
                throw new IllegalStateException("page cannot start");
            }
        };
        Controller rebooting = new Controller("Rebooting", wp, null, new KioskNode(Map.of()));
        Stage[] stage = new Stage[1];
        runOnFx(() -> stage[0] = new Stage());
        MenuManager manager = new MenuManager(Map.of("Updating", failing, "Rebooting", rebooting), stage[0], "");

        manager.loadPage("Updating", false, false);
        runOnFx(() -> { });
        manager.loadPage("Rebooting", false, false);
        runOnFx(() -> { });

        assertEquals("Rebooting", manager.getLoadedFXML());
    }

    /** Back on the first page finds no earlier page in its history and goes to TRLanding. */
    @Test
    void backFromTheFirstPageGoesToTRLanding() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // started by another case
        }
        Controller rebooting = new Controller("Rebooting", new WindowProperties(1280, 720), null, new KioskNode(Map.of()));
        open(Map.of("Rebooting", rebooting), "Rebooting");

        JavaConnector.jc = new JavaConnector();
        JavaConnector.jc.parentController = rebooting;
        JavaConnector.jc.goBack();

        assertEquals("TRLanding", rebooting.getDestination());
    }

    @Test
    void settingsOpenAndRoundingShowsOffWhileTheLocalServiceIsDown() throws Exception {
        Process backend = startBackend();
        Map<String, Controller> flow;
        try {
            flow = pageFlow();
        } finally {
            stop(backend);
        }
        Parent root = open(flow, "TRSettings");
        RadioButton rounding = (RadioButton) root.lookup("#payoutRoundingRadio");
        runOnFx(rounding::fire);
        assertFalse(rounding.isSelected());
    }

    /**
     * A session holding what the earlier pages of the flow leave in it: the crypto chosen on
     * Landing, the verified phone's identity, the scanned wallet, a checked redemption code.
     */
    private static void prepareSession() {
        FileHandler.startNewSession();
        Session session = FileHandler.getCurrentSession();
        session.setCrypto("BTC");
        session.setPhoneNumber("5550100");
        session.setIdentityObj(new Identity(new PhoneEntryLogic(new ServerConnection())
                .requestIdentity("5550100").getString("Identity")));
        session.setWalletAddress("bitcoin:bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq");
        session.setValidationResult(new ValidationResult(ValidationResult.Status.VALID, 100));
    }

    /**
     * Starts the back-end stand-in unless something already listens on port 8000.
     */
    private static Process startBackend() throws Exception {
        if (listening()) return null;
        // The stand-in needs only the JSON library beside the JDK.
        String jsonJar = new File(javax.json.Json.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder("java", "-cp", jsonJar,
                "stubs/backend/Backend.java", "8000")
                .redirectErrorStream(true).redirectOutput(new File("target/backend-stand-in.log")).start();
        for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(200);
        assertTrue(listening(), "back-end stand-in did not start");
        return p;
    }

    private static void stop(Process backend) throws InterruptedException {
        if (backend != null) {
            backend.destroy();
            backend.waitFor();
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket("localhost", 8000)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void answerDialogs() {
        for (Window w : new ArrayList<>(Window.getWindows())) {
            if (w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                DialogPane pane = (DialogPane) w.getScene().getRoot();
                if (!pane.getButtonTypes().isEmpty()) {
                    ((Button) pane.lookupButton(pane.getButtonTypes().get(0))).fire();
                }
            }
        }
    }

    private static void runOnFx(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }
}
