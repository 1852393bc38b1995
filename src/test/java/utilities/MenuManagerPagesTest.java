package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import dalvavel.Controller;
import dordanor.PhoneEntryLogic;
import main.Main;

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
            if (backend != null) backend.destroy();
        }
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
