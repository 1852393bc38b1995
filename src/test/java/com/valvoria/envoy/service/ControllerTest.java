package com.valvoria.envoy.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.eventlistener.EnvoyEventListener;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.IEnvoyEventListener;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.linux.LinuxSerialPortManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the service the way it is started, as its own process: java ... service.Controller.
 * Binds the RMI registry (port 1099) and the instance lock (port 12345).
 */
public class ControllerTest {

    @TempDir
    static Path root;
    private static Process service;
    private static IEnvoySystem system;

    /** This JVM's class path, with the test class loader's own entries when it has any. */
    public static String classPath() {
        StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
        if (ControllerTest.class.getClassLoader() instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) ControllerTest.class.getClassLoader()).getURLs()) {
                classPath.append(File.pathSeparator).append(url.getPath());
            }
        }
        return classPath.toString();
    }

    private static ProcessBuilder controller(Path root, List<String> options, String... arguments) {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", classPath()));
        command.addAll(options);
        command.addAll(List.of("-Denvoydirpath=" + root, Controller.class.getName()));
        command.addAll(List.of(arguments));
        return new ProcessBuilder(command).redirectErrorStream(true);
    }

    private static ProcessBuilder controller(String... arguments) {
        return controller(root, List.of(), arguments);
    }

    /** Starts the service as its own process on the files under root, its output in root/service.out. */
    public static Process startService(Path root, String... options) throws IOException {
        return controller(root, List.of(options)).redirectOutput(root.resolve("service.out").toFile()).start();
    }

    /** The service's system object, once it is exported (up to 30 s). */
    public static IEnvoySystem lookUpSystem() throws Exception {
        IEnvoySystem system = null;
        for (int i = 0; i < 60 && system == null; i++) {
            try {
                system = (IEnvoySystem) Naming.lookup("//localhost/envoy/system");
            } catch (IOException | java.rmi.NotBoundException e) {
                Thread.sleep(500);
            }
        }
        assertNotNull(system, "the service did not export //localhost/envoy/system");
        return system;
    }

    private static String run(String... arguments) throws Exception {
        Process process = controller(arguments).start();
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @BeforeAll
    static void startService() throws Exception {
        Path ini = root.resolve("register").resolve("envoy.ini");
        Files.createDirectories(ini.getParent());
        Files.writeString(ini, "[DEVREG.recycler1]\nDEVICE_TYPE_ID = 13\nCOMM_TYPE_ID = 20\n"
                + "HOST_ADDRESS = \"127.0.0.1\"\nPORT_NUMBER = 9\n");
        service = startService(root);
        system = lookUpSystem();
        assertTrue(service.isAlive(), "another instance is running");
    }

    @AfterAll
    static void stopService() throws Exception {
        if (service != null) {
            service.destroy();
            service.waitFor(20, TimeUnit.SECONDS);
        }
    }

    @Test
    void startServesTheDeviceRegistry() throws Exception {
        assertEquals(new Version().getVersion(), system.getProductVersion());
        assertFalse(system.isEnvoyLicensed());
        assertEquals(new ArrayList<>(new LinuxSerialPortManager().getSerialPorts()), system.listCommPorts());
        assertEquals(Set.of("recycler1"), system.getRegisteredDeviceNames());
        NetworkDeviceInformation information = (NetworkDeviceInformation) system.getRegisteredDeviceInformation("recycler1");
        assertEquals(DeviceType.CM18, information.getDeviceType());
        assertEquals("127.0.0.1", information.getHostAddress());
        assertEquals(9, information.getPortNumber());
        assertNull(system.getRegisteredDeviceInformation("nobody"));
        assertTrue(Files.isDirectory(root.resolve("license")));
        assertTrue(Files.exists(root.resolve("log").resolve("api.log")));
    }

    @Test
    void licenceStaysInForce() throws Exception {
        Process licenceServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/licence-server/LicenceServer.java", "5053").redirectErrorStream(true).start();
        try {
            String banner = new BufferedReader(new InputStreamReader(licenceServer.getInputStream())).readLine();
            assertTrue(String.valueOf(banner).contains("localhost:5053"), banner);
            assertNotNull(system.getSystemUUID());
            assertFalse(system.licenseByString("LICENSE envoy 1.0 permanent uncounted hostid=ANY\n"));
            assertFalse(system.licenseByActCode("0000-0000-0000-0000"));
            assertFalse(system.isEnvoyLicensed());
            RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.FUJITSU_F53);
            information.setSerialPort("/dev/ttyS0");
            assertFalse(system.register("dispenser1", information));
            assertEquals(Set.of("recycler1"), system.getRegisteredDeviceNames());
            String out = Files.readString(root.resolve("service.out"));
            assertTrue(out.contains("Licence server: DENIED") && !out.contains("cannot be reached"), out);
        } finally {
            licenceServer.destroy();
            licenceServer.waitFor(20, TimeUnit.SECONDS);
        }
    }

    @Test
    void versionBadArgumentsAndSecondInstance() throws Exception {
        assertTrue(run("-v").contains("Envoy version: " + new Version().getVersion()));
        String usage = run("--frobnicate");
        assertTrue(usage.contains("Unrecognized argument: --frobnicate") && usage.contains("Usage"), usage);
        assertTrue(run().contains("Envoy Service is already running. Exiting."));
        assertEquals("VERSION", Controller.normalizeArgument("--version"));
        assertNull(Controller.normalizeArgument("v"));
    }

    @Test
    void anEventStillReachesTheListenersAfterOneWhoseProcessIsGone() throws Exception {
        IEnvoyEventListener gone = event -> { };
        Naming.rebind("//localhost/envoy/event/gone", UnicastRemoteObject.exportObject(gone, 0));
        UnicastRemoteObject.unexportObject(gone, true);
        EnvoyEventListener listener = new EnvoyEventListener("//localhost/envoy/event/listen");
        BlockingQueue<Event> received = new LinkedBlockingQueue<>();
        listener.registerHandler(received::add);
        try {
            QueueMgr.enqueue(new Event("recycler1", EnvoyEvent.CASSETTE_REMOVED));
            Event event = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(event, "the event stopped at the listener that is gone");
            assertEquals(EnvoyEvent.CASSETTE_REMOVED, event.getEventType());
        } finally {
            listener.stop();
            Naming.unbind("//localhost/envoy/event/gone");
        }
    }

    @Test
    void aCallWithoutAResultIsLoggedToItsEnd() throws Exception {
        system.pass();
        String log = Files.readString(root.resolve("log").resolve("api.log"));
        assertTrue(log.contains("] pass"), log);
    }
}
