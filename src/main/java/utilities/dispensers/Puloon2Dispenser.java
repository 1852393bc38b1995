/*
 * Sends a single dispense request to a local service on port 8081 and turns the JSON reply into a
 * DispenseResult. Each call opens a new ServerConnection. gopherDispense sends the same request
 * but returns the raw reply without mapping it.
 */
package utilities.dispensers;

import javax.json.JsonObject;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.GopherDispenseRequest;

public class Puloon2Dispenser implements DispenserInterface {
    @Override
    public DispenseResult dispense(int cassette, int quantity) {
        ServerConnection temp = new ServerConnection("localhost", 8081);
        GopherDispenseRequest gopherDispenseRequest = new GopherDispenseRequest(quantity, cassette);
        JsonObject res = temp.submitRequest(gopherDispenseRequest.compileRequest(), gopherDispenseRequest.getEndpointString());
        MultiLogger.log(MultiLoggerLevel.DEBUG, "GGGopher Dispenser Result: " + res.toString());
        // The check looks at the whole serialized reply, not only Status. The dispensed count is
        // the text after the first colon in Status, so "ERROR:3" gives 3.
        if (res.toString().contains("ERROR")){
            return new DispenseResult(Integer.parseInt(res.getString("Status").split(":")[1]), 0, DispenseResult.Status.ERROR);
        } else if (res.getString("Status").contains("Success")) {
            // On success the result reports the requested quantity and zero rejected bills,
            // because the reply supplies no counts.
            return new DispenseResult(quantity, 0, DispenseResult.Status.SUCCESS);
        } else {
            // A reply with neither an error nor "Success" counts as nothing dispensed.
            return new DispenseResult(0, 0, DispenseResult.Status.NO_OP);

        }
    }

    @Override
    public int getMaxBillsPerDispense() {
        return 60;
    }

    @Override
    public int getNumberOfCassettes() {
        return 2;
    }

    /**
     * The arguments come in quantity-then-cassette order, the reverse of dispense.
     */
    public JsonObject gopherDispense(int quantity, int cassette) {
        ServerConnection temp = new ServerConnection("localhost", 8081);
        GopherDispenseRequest gopherDispenseRequest = new GopherDispenseRequest(quantity, cassette);
        JsonObject res = temp.submitRequest(gopherDispenseRequest.compileRequest(), gopherDispenseRequest.getEndpointString());
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Gopher Dispenser Result: " + res.toString());
        return res;
    }
}
