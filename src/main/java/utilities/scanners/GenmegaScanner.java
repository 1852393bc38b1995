package utilities.scanners;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.json.Json;
import javax.json.JsonObject;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.GenmegaCloseScannerRequest;
import utilities.requests.GenmegaOpenScannerRequest;
import utilities.requests.GenmegaStartScanRequest;

/*
 * Genmega scanner implementation
 * Like the Genmega dispenser, the scanner is opened and started through the Devd Middleware, which
 * sends what it reads to the local UDP socket as {"content": "<code>"}.
 */
public class GenmegaScanner implements ScannerInterface {

    private final ServerConnection sc;
    private DatagramSocket socket;
    private volatile String scannedCode;

    public GenmegaScanner() {
        sc = new ServerConnection("localhost", 9003);
    }

    @Override
    public void startScan() {
        try {
            // Bound before the scan starts, so a code read at once is not missed.
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("localhost"), 9999));
            Thread listener = new Thread(this::listen, "genmega-scanner");
            listener.setDaemon(true);
            listener.start();
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error creating scanner socket", e);
        }
        GenmegaOpenScannerRequest openReq = new GenmegaOpenScannerRequest();
        sc.submitRequestRaw(openReq.compileRequest(), openReq.getEndpointString());
        GenmegaStartScanRequest startReq = new GenmegaStartScanRequest();
        sc.submitRequestRaw(startReq.compileRequest(), startReq.getEndpointString());
    }

    private void listen() {
        byte[] buffer = new byte[65507];  // Maximum UDP packet size
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (!socket.isClosed()) {
            try {
                socket.receive(packet);
                String packetData = new String(packet.getData(), 0, packet.getLength());
                JsonObject json = Json.createReader(new StringReader(packetData)).readObject();
                MultiLogger.log(MultiLoggerLevel.DEBUG, "GENMEGA SCANNER socket message received");
                scannedCode = json.getString("content");
            } catch (Exception e) {
                // A closed socket ends the loop; a bad message is logged and skipped.
                if (!socket.isClosed()) {
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error on scanner socket listener", e);
                }
            }
        }
    }

    @Override
    public String getScannedCode() {
        return scannedCode;
    }

    @Override
    public void clearCache() {
        scannedCode = null;
    }

    @Override
    public void close() {
        if (socket == null || socket.isClosed()) return;
        socket.close();
        GenmegaCloseScannerRequest closeReq = new GenmegaCloseScannerRequest();
        sc.submitRequestRaw(closeReq.compileRequest(), closeReq.getEndpointString());
    }
}
