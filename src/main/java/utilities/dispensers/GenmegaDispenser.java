/*
 * Dispenses bills from one cassette of a three-cassette dispenser through a local middleware and
 * waits for the outcome on a separate channel. A UDP socket on localhost port 9999 is bound first.
 * Open, dispense and close requests then go, in that order, through a ServerConnection built for
 * localhost port 9003. JSON datagrams are read until one names the requested cassette, and the
 * numbers in its text become a DispenseResult.
 */
package utilities.dispensers;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonObject;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.GenmegaCloseDispenserRequest;
import utilities.requests.GenmegaDispenseRequest;
import utilities.requests.GenmegaOpenDispenserRequest;

/*
    * Genmega Dispenser implementation
    * This class sends requests to the Devd Middleware and receives the
    * dispense results over a local UDP socket
    * The Genmega Cash Dispenser is a 3 cassette dispenser
*/

public class GenmegaDispenser implements DispenserInterface {

    /**
     * Shared by open, close and dispense, so every request uses the same host and port.
     */
    private ServerConnection sc;
    private Thread listener;
    private String socketMessage;
    /**
     * Sizes both the per-cassette bill array in dispense and the open request, so cassettes are
     * numbered 1 to 3.
     */
    private int nCassettes = 3;

    public GenmegaDispenser() {
        sc = new ServerConnection("localhost", 9003);
    }

    private void open() {
        GenmegaOpenDispenserRequest openReq = new GenmegaOpenDispenserRequest(nCassettes);
        sc.submitRequestRaw(openReq.compileRequest(), openReq.getEndpointString());
    }

    private void close() {
        GenmegaCloseDispenserRequest closeReq = new GenmegaCloseDispenserRequest();
        sc.submitRequestRaw(closeReq.compileRequest(), closeReq.getEndpointString());
    }

    @Override
    public int getMaxBillsPerDispense() {
        // A fixed limit reported to callers; dispense itself does not check quantity against it.
        return 30;
    }

    @Override
    public int getNumberOfCassettes() {
        return nCassettes;
    }

    @Override
    public DispenseResult dispense(int cassette, int quantity) {
        int [] bills = new int [this.nCassettes];
        // Cassette numbers are 1-based, so cassette 2 with quantity 10 gives bills {0, 10, 0}; a
        // cassette outside 1..3 throws here, before any try block.
        bills[cassette - 1] = quantity;
        byte[] buffer = new byte[65507];  // Maximum UDP packet size
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        DispenseResult res = null;

        GenmegaDispenseRequest dispenseReq = new GenmegaDispenseRequest(bills);

        DatagramSocket socket = null;
        try {
            // Binding before any request is sent means a result that arrives right after the
            // dispense is not lost; if binding fails, ERROR with zero counts is returned and
            // nothing is sent.
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("localhost"), 9999));
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error creating socket", e);
            return new DispenseResult(0, 0, DispenseResult.Status.ERROR);
        }
        // These calls only submit requests; the actual dispense outcome is read from the UDP
        // socket below.
        this.open();
        this.sc.submitRequestRaw(dispenseReq.compileRequest(), dispenseReq.getEndpointString());
        this.close();
        try {
            while (true) {
                // The 35-second timeout restarts with every receive, so each unrelated message
                // extends the total wait; a timeout throws and ends in the ERROR branch.
                socket.setSoTimeout(35000);
                socket.receive(packet);
                String packetData = new String(packet.getData(), 0, packet.getLength());
                // Text that is not a JSON object, or that lacks a string "content", throws and
                // ends as ERROR.
                JsonObject json = Json.createReader(new StringReader(packetData)).readObject();
                String content = json.getString("content");
                MultiLogger.log(MultiLoggerLevel.DEBUG, "GENMEGA DISPENSER socket message: " + json);
                if (content.contains("Dispense result for cassette " + cassette)) {
                    // The first number is read as the cassette, the third as bills dispensed and
                    // the fourth as bills rejected; fewer than four numbers throws and yields
                    // ERROR.
                    List<Integer> results = parseIntsFromDevdString(content);
                    // If we ordered the correct cassette and the correct quantity
                    if (results.get(0) == cassette && results.get(2) == quantity) {
                        res = new DispenseResult(
                                results.get(2),
                                results.get(3),
                                DispenseResult.Status.SUCCESS);
                        // If we ordered the correct cassette and the incorrect quantity
                    } else if (results.get(0) == cassette) {
                        // Same cassette but a different dispensed count still reports the actual
                        // dispensed and rejected counts, marked as ERROR.
                        res = new DispenseResult(
                                results.get(2),
                                results.get(3),
                                DispenseResult.Status.ERROR);
                    }
                    MultiLogger.log(MultiLoggerLevel.DEBUG, "Returning Cassette " + results.get(0) + " Dispense Result: Dispensed " + results.get(2) + " Rejected " + results.get(3));
                    socket.close();

                    return res;
                }

            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error on socket listener", e);
            // The socket was bound before any request was sent; it is closed before returning.
            if (socket != null) {
                socket.close();
            }
            return new DispenseResult(0, 0, DispenseResult.Status.ERROR);
        }
    }

    /**
     * Collects each standalone run of digits in order, so "a 12 b 3" gives [12, 3], while digits
     * joined to letters, as in "x12", are skipped.
     */
    private List<Integer> parseIntsFromDevdString(String content) {
        // Regular expression to match integers
        Pattern pattern = Pattern.compile("\\b\\d+\\b");

        // Matcher to apply the pattern on the input string
        Matcher matcher = pattern.matcher(content);

        // List to store the extracted integers
        ArrayList<Integer> results = new ArrayList<>();

        // Find all matches in the string
        while (matcher.find()) {
            // A digit run too large for an int throws NumberFormatException, which dispense turns
            // into ERROR.
            results.add(Integer.parseInt(matcher.group()));
        }
        return results;
    }
}
