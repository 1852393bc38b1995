package dordanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.valvoria.envoy.service.ControllerTest;

import utilities.FileHandler;
import utilities.Identity;
import utilities.ServerConnection;

/**
 * The buy page's bill taking: TransactionLogic opens the acceptor through AcceptorFactory on one
 * end of a socat pair, the acceptor stand-in (stubs/ebds-acceptor) on the other end holds a $20
 * and a $5 bill; each is escrowed, counted and stacked. Prices and fees come from the back-end
 * stand-in (stubs/backend).
 */
class TransactionLogicBillsTest {

    @Test
    void twoBillsAreEscrowedCountedAndStacked() throws Exception {
        // The test is skipped, not failed, where socat is absent.
        assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
        Path dir = Files.createTempDirectory("buy");
        String host = dir.resolve("host").toString(), device = dir.resolve("device").toString();
        Path acceptorLog = dir.resolve("acceptor.log");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String cp = ControllerTest.classPath();
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + device).start();
        Process backend = new ProcessBuilder("java", "-cp", cp, "stubs/backend/Backend.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(dir.resolve("backend.log").toFile()).start();
        Process acceptor = null;
        TransactionLogic logic = null;
        try {
            // socat creates the links asynchronously; waits up to 5 seconds for both to exist.
            for (int i = 0; i < 50 && !(new File(host).exists() && new File(device).exists()); i++) Thread.sleep(100);
            // Started only after the links exist, because it opens the device end given as its
            // first argument; 20 and 5 are the bills it holds.
            acceptor = new ProcessBuilder("java", "-cp", cp, "stubs/ebds-acceptor/EbdsAcceptor.java", device, "20", "5")
                    .redirectErrorStream(true).redirectOutput(acceptorLog.toFile()).start();
            // Waits up to 30 seconds for the backend to accept connections before any request is
            // sent to it.
            for (int i = 0; i < 150 && !listening(port); i++) Thread.sleep(200);
            ServerConnection.V8_BASE = "http://127.0.0.1:" + port;
            // Static base URL and system property are set before TransactionLogic is built, since
            // the acceptor port is read from ACCEPTOR_PORT.
            System.setProperty("ACCEPTOR_PORT", host);

            // What the pages before the buy page leave in the session
            FileHandler.startNewSession();
            FileHandler.getCurrentSession().setCrypto("BTC");
            FileHandler.getCurrentSession().setIdentityObj(new Identity(new PhoneEntryLogic(new ServerConnection())
                    .requestIdentity("5550100").getString("Identity")));

            logic = new TransactionLogic(new ServerConnection("127.0.0.1", port), 0);
            TransactionLogic.Transaction tx = logic.getCurrentTransaction();
            // Waits up to 30 seconds for the acceptor's log to report both notes before checking
            // the transaction.
            for (int i = 0; i < 300 && !Files.readString(acceptorLog).contains("2 notes, 25 USD"); i++) Thread.sleep(100);

            // 25 is the sum of the two bills, 20 and 5.
            assertEquals(25, tx.getTotalAmountInserted());
            assertEquals(2, tx.getBillsInserted());
            // The failure message is the crypto amount itself, so a failed run shows what was
            // returned.
            assertTrue(Double.parseDouble(tx.getCryptoPurchased()) > 0, tx.getCryptoPurchased());
            String log = Files.readString(acceptorLog);
            assertTrue(log.contains("escrow 20 USD") && log.contains("escrow 5 USD"), log);
            assertTrue(log.contains("cash box: 2 notes, 25 USD"), log);
        } finally {
            if (logic != null) {
                logic.shutdownAcceptor();
                logic.getAcceptorFeed().shutdownNow();
            }
            // Resets static state so later tests in the same JVM see no acceptor port or base URL.
            System.clearProperty("ACCEPTOR_PORT");
            ServerConnection.V8_BASE = null;
            // Stops the acceptor and the backend before socat, which owns the ptys the acceptor
            // uses; waitFor makes each shutdown finish before the next.
            for (Process p : new Process[]{acceptor, backend, socat}) {
                if (p != null) {
                    p.destroy();
                    p.waitFor();
                }
            }
        }
    }

    /**
     * True once a TCP connection to the port succeeds; any failure to connect counts as not
     * listening.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
