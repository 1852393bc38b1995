package com.valvoria.envoy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The licence check. A licence is the licence file kept in the licensing directory, and it counts
 * only while the licence server grants it for this host. The server is the one named by a
 * "HOST name hostid port" line of the licence file, else port 5053 of localhost.
 *
 * <p>Lines sent to the server: "CHECKOUT product hostid licence" and "ACTIVATE product hostid code",
 * licence and code in Base64. Replies: "GRANTED", "LICENSE licence" (Base64) or "DENIED reason".
 */
public class RLMRegChecker {
    private static final String PRODUCT = "envoy";
    private static final String LICENSE_FILE = "envoy.lic";
    private static final String DEFAULT_HOST = "localhost";
    private static final int DEFAULT_PORT = 5053;
    private static final int TIMEOUT = 5000;
    private static final String GRANTED = "GRANTED";
    private static final String LICENSE = "LICENSE ";

    private static Logger logger = LogManager.getLogger();

    private final File licenseFile;

    public RLMRegChecker(String licensingDirectory) {
        this.licenseFile = new File(licensingDirectory, LICENSE_FILE);
    }

    /**
     * @return true only if a licence file is present and the licence server grants it.
     */
    public synchronized boolean check() {
        String license = readLicense();
        boolean licensed = false;
        if (license != null) {
            String reply = ask(getServer(license), "CHECKOUT", encode(license));
            licensed = GRANTED.equals(reply);
        }
        return licensed;
    }

    /**
     * The host id licences are locked to: the hardware address of the first network interface that
     * has one, in lower-case hex, or an empty string when there is none.
     */
    public String getNodeHostID() {
        String hostId = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                byte[] address = networkInterface.isLoopback() ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length > 0) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : address) {
                        hex.append(String.format("%02x", b));
                    }
                    hostId = hex.toString();
                    break;
                }
            }
        } catch (SocketException e) {
            logger.debug("Unable to read the host id.", e);
        }
        return hostId;
    }

    /**
     * Asks the licence server to activate the activation code for this host; a licence it returns
     * is stored and then checked.
     */
    public synchronized boolean licenseByActCode(String activationCode) {
        boolean licensed = false;
        if (activationCode != null && !activationCode.isEmpty()) {
            String current = readLicense();
            String reply = ask(getServer(current == null ? "" : current), "ACTIVATE", encode(activationCode));
            if (reply != null && reply.startsWith(LICENSE)) {
                licensed = licenseByString(decode(reply.substring(LICENSE.length())));
            }
        }
        return licensed;
    }

    /**
     * Stores the contents of a licence file and checks it.
     */
    public synchronized boolean licenseByString(String licenseFileContents) {
        return licenseFileContents != null && !licenseFileContents.isEmpty()
                && storeLicense(licenseFileContents) && check();
    }

    private String readLicense() {
        String license = null;
        if (licenseFile.isFile()) {
            try {
                license = new String(Files.readAllBytes(licenseFile.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                logger.debug("Unable to read the licence file.", e);
            }
        }
        return license;
    }

    private boolean storeLicense(String license) {
        boolean stored = false;
        try {
            File directory = licenseFile.getParentFile();
            if (directory.isDirectory() || directory.mkdirs()) {
                Files.write(licenseFile.toPath(), license.getBytes(StandardCharsets.UTF_8));
                Directories.setFilePermissions(licenseFile.toPath(), "rw-rw-r--");
                stored = true;
            }
        } catch (IOException e) {
            logger.debug("Unable to store the licence file.", e);
        }
        return stored;
    }

    /**
     * The server of a "HOST name hostid port" line of the licence, else the default.
     */
    static InetSocketAddress getServer(String license) {
        for (String line : license.split("\\R")) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 2 && words[0].equalsIgnoreCase("HOST")) {
                int port = words.length >= 4 ? parsePort(words[3]) : DEFAULT_PORT;
                return InetSocketAddress.createUnresolved(words[1], port);
            }
        }
        return InetSocketAddress.createUnresolved(DEFAULT_HOST, DEFAULT_PORT);
    }

    private static int parsePort(String port) {
        try {
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /**
     * Sends one request line and returns the server's reply line, or null if the server cannot be
     * reached.
     */
    private String ask(InetSocketAddress server, String request, String argument) {
        String reply = null;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.getHostString(), server.getPort()), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            writer.println(String.join(" ", request, PRODUCT, getNodeHostID().isEmpty() ? "-" : getNodeHostID(), argument));
            reply = reader.readLine();
            if (reply != null && !reply.equals(GRANTED) && !reply.startsWith(LICENSE)) {
                logger.info("Licence server: " + reply);
            }
        } catch (IOException e) {
            logger.info("The licence server at " + server.getHostString() + ":" + server.getPort() + " cannot be reached.");
        }
        return reply;
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
