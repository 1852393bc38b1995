/*
 * Stand-in for the licence server that the service's licence check (RLMRegChecker) asks (port 5053 of
 * localhost, unless the licence file names another with a "HOST name hostid port" line).
 * It reads each request line ("CHECKOUT product hostid licence" or "ACTIVATE product hostid code",
 * licence and code in Base64), logs what it was asked on stdout and always refuses: it grants no
 * licence and issues none.
 *
 * Start: java stubs/licence-server/LicenceServer.java [port]      (default 5053)
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LicenceServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5053;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Licence server stand-in on localhost:" + port + " (refuses every request)");
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    private static void serve(Socket client) {
        try (client;
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                String request = words[0];
                String product = words.length > 1 ? words[1] : "?";
                String hostId = words.length > 2 ? words[2] : "?";
                int argumentLength = words.length > 3 ? decodedLength(words[3]) : 0;
                System.out.printf("%s from %s: product %s, host id %s, %d bytes%n",
                        request, client.getInetAddress().getHostAddress(), product, hostId, argumentLength);
                switch (request) {
                    case "CHECKOUT":
                        out.println("DENIED no licence is granted for " + product + " on host " + hostId);
                        break;
                    case "ACTIVATE":
                        out.println("DENIED activation code not accepted for " + product);
                        break;
                    default:
                        out.println("DENIED unknown request " + request);
                        break;
                }
            }
        } catch (Exception e) {
            System.out.println("Connection ended: " + e);
        }
    }

    private static int decodedLength(String base64) {
        try {
            return Base64.getDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
