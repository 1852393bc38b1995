/*
 * Checks that AcceptorFactory.createAcceptor opens the port named by the ACCEPTOR_PORT system
 * property. One test joins two pseudo-terminals with socat, opens the acceptor on one end and
 * expects it to start talking on the other. The other test expects an AcceptorException for a path
 * that does not exist.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.qualelia.ebds.api.Acceptor;
import com.qualelia.ebds.api.pub.AcceptorException;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** createAcceptor opens the bill acceptor on the port named by the ACCEPTOR_PORT setting. */
class AcceptorFactoryTest {

    @TempDir
    Path dir;

    /**
     * The property is global to the JVM, so it is cleared after each test.
     */
    @AfterEach
    void clearSetting() {
        System.clearProperty("ACCEPTOR_PORT");
    }

    @Test
    void opensAcceptorOnConfiguredPortAndPollsIt() throws Exception {
        Path kiosk = dir.resolve("acceptor"), device = dir.resolve("device");
        // rawer turns off terminal processing on both ends, so bytes pass through unchanged.
        Process socat = new ProcessBuilder("socat", "pty,rawer,link=" + kiosk, "pty,rawer,link=" + device).start();
        Acceptor acceptor = null;
        try {
            // Waits up to 5 seconds for socat to create both links.
            for (int i = 0; i < 50 && !(Files.exists(kiosk) && Files.exists(device)); i++) Thread.sleep(100);
            System.setProperty("ACCEPTOR_PORT", kiosk.toString());

            acceptor = AcceptorFactory.createAcceptor();
            assertEquals(kiosk.toString(), acceptor.getPort());
            // The device end receives the acceptor's first EBDS frame, which starts with STX.
            try (FileInputStream in = new FileInputStream(device.toFile())) {
                // read blocks until the acceptor has written something to its end.
                assertEquals(0x02, in.read());
            }
        } finally {
            // The acceptor is closed before socat is stopped, since it holds one of socat's ptys
            // open.
            if (acceptor != null) acceptor.close();
            socat.destroy();
            socat.waitFor();
        }
    }

    @Test
    void missingPortIsAnError() {
        // The path lies inside an empty temporary directory, so nothing exists there to open.
        System.setProperty("ACCEPTOR_PORT", dir.resolve("none").toString());
        assertThrows(AcceptorException.class, AcceptorFactory::createAcceptor);
    }
}
