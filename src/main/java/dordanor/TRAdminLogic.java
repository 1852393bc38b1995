/*
 * Manages cash-dispenser cassette inventory through a server at localhost port 8000. It reads the
 * inventory into Inventory rows of denomination, quantity and previous quantity. It also writes a
 * new inventory and reads it back, resets the inventory, and requests a denomination lock. After a
 * set or a clear, the freshly read inventory is sent to the default remote server on a background
 * thread. That push is tagged with the session key read on the calling thread.
 */
package dordanor;

import java.util.Arrays;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.EnableDenominationLockRequest;
import utilities.requests.FGRequest;
import utilities.requests.GetDispenserInventoryRequest;

public class TRAdminLogic {

    /**
     * Used by the get and set paths; clearCassettes and requestEnableDenomLock open their own
     * localhost connections.
     */
    private ServerConnection serverConnection= new ServerConnection("localhost", 8000);

    public static class Inventory {
        /**
         * One row per cassette in server order: column 0 is the denomination, 1 the quantity, and
         * 2 the previous quantity (0 when the reply lacks it).
         */
        private int[][] inv;

        /**
         * Needs an "Inventory" array whose entries all have integer Quantity and Denomination
         * values; PrevQuantity is optional.
         */
        public Inventory(JsonObject json) {
            JsonArray cassettes = json.getJsonArray("Inventory");
            inv = new int[cassettes.size()][3];
            for (int i = 0; i < cassettes.size(); i++) {
                JsonObject diCassette = cassettes.getJsonObject(i);
                inv[i][1] = diCassette.getInt("Quantity");
                inv[i][0] = diCassette.getInt("Denomination");
                if (diCassette.containsKey("PrevQuantity")) {
                    inv[i][2] = diCassette.getInt("PrevQuantity");
                }

                MultiLogger.log(MultiLoggerLevel.INFO, "Cassette: " + i + " Q: " + diCassette.getInt("Quantity") + " D: " + diCassette.getInt("Denomination"));
            }
        }

        public int getNumberOfCassettes() {
            return inv.length;
        }

        /**
         * Total cash value; cassettes [[20,50,0],[100,10,0]] give 20*50 + 100*10 = 2000.
         */
        public int sum() {
            int sum = 0;
            for (int i = 0; i < inv.length; i++) {
                sum += inv[i][0] * inv[i][1];
            }
            return sum;
        }

        /**
         * Indices are zero-based and inclusive and are clamped to the array, so sumRange(-3, 10)
         * over two cassettes sums both, while start > end returns 0.
         */
        public int sumRange(int start, int end) {
            if (inv == null || start > end) return 0;
            start = Math.max(0, start);
            end = Math.min(inv.length - 1, end);

            int sum = 0;
            for (int i = start; i <= end; i++) {
                sum += inv[i][0] * inv[i][1];
            }
            return sum;
        }

        /**
         * Cassette numbers are one-based, so cassette 1 reads row 0; 0 or any number past the
         * cassette count returns 0 through the caught exception.
         */
        public int getDenomOfCassette(int cassette) {
            int denom = 0;
            try {
                denom = inv[cassette - 1][0];
            } catch (Exception e) {
                //ignore, return 0
            }
            return denom;
        }

        public int getQuantityInCassette(int cassette) {
            int quant = 0;
            try {
                quant = inv[cassette - 1][1];
            } catch (Exception e) {
                //ignore, return 0
            }
            return quant;
        }

        public int getPrevQuantityInCassette(int cassette) {
            int prev = 0;
            try {
                prev = inv[cassette - 1][2];
            } catch (Exception e) {
                //ignore, return 0
            }
            return prev;
        }

        @Override
        public String toString() {
            return Arrays.deepToString(inv);
        }

        /**
         * Cassettes with denomination 0 are skipped, and PrevQuantity is left out of the output.
         */
        public JsonArray toJson() {
            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for (int[] cassette : inv) {
                if (cassette[0] != 0) {
                    JsonObjectBuilder job = Json.createObjectBuilder();
                    job.add("Denomination", cassette[0]);
                    job.add("Quantity", cassette[1]);
                    arrayBuilder.add(job.build());
                }
            }

            return arrayBuilder.build();
        }

        /**
         * Returns new rows of denomination, quantity and original zero-based index, so column 2
         * holds the index, not the previous quantity. The object sort is stable, so equal
         * denominations keep their order. Denominations [20,100,50] sort to indices 1, 2, 0.
         */
        public int[][] sortByLargestDenomination() {
            //Sort by first element containing denomination

            // Create a separate array with index values
            int[][] indexedArray = new int[inv.length][3];
            for (int i = 0; i < inv.length; i++) {
                indexedArray[i] = new int[]{inv[i][0], inv[i][1], i};
            }

            // Sort the indexed array based on original array values in descending order
            Arrays.sort(indexedArray, (a, b) -> Integer.compare(b[0], a[0]));

            return indexedArray;
        }
    }



    public TRAdminLogic( ServerConnection serverConnection ) {

    }

    /**
     * Each row needs at least three elements (denomination, quantity, previous quantity); a null
     * array gives an empty JSON array.
     */
    public JsonArray buildDispenserInventory(int[][] inv)
    {
        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        if(inv == null) return arrayBuilder.build(); //Inventory empty

        JsonObjectBuilder job;
        for(int[] cassette : inv) {
            job = Json.createObjectBuilder();
            job.add("Denomination", cassette[0]);
            job.add("Quantity", cassette[1]);
            job.add("PrevQuantity", cassette[2]);
            arrayBuilder.add(job.build());
        }

        return arrayBuilder.build();
    }

    private JsonObject buildSetDispenserInventoryRequest(int[][] di)
    {
        JsonObjectBuilder container = Json.createObjectBuilder();
        container.add("Machine ID", FileHandler.getCurrentSession().getMachineId());
        container.add("Inventory", buildDispenserInventory(di));
        
        return container.build();
    }


    public Inventory getDispenserInventory()
    {
        GetDispenserInventoryRequest getInvReq = new GetDispenserInventoryRequest();
        // The reply goes straight into Inventory, so one without an "Inventory" array throws there
        // and reaches the caller.
        JsonObject jsonObject = serverConnection.submitRequest(getInvReq.compileRequest(), getInvReq.getEndpointString());
        return new Inventory(jsonObject);
    }

    public Inventory setDispenserInventory(int[][] inventory)
    {
        // The set reply is ignored; the inventory is read back so the returned value reflects what
        // the server now holds.
        serverConnection.submitRequest(buildSetDispenserInventoryRequest(inventory), "tr/set_dispenser_inventory");
        Inventory currentInv = getDispenserInventory();
        // The session key is read before the thread starts, so the background push carries the key
        // current at call time.
        String currentSessionKey = FileHandler.getCurrentSession().currentSessionKey;
        new Thread(() -> {
            sendInventoryToFirebase(currentInv.toJson(), currentSessionKey);
        }).start();
        return currentInv;
    }

    /**
     * A failed reset is only logged, and the read-back and push still run; the result is the reset
     * reply, or null if it threw.
     */
    public JsonObject clearCassettes()
    {
        JsonObject serverResponse=null;
        FGRequest ccReq = new FGRequest("tr/reset_dispenser_inventory");

        try{
            ServerConnection localServer = new ServerConnection("localhost", 8000);
            serverResponse = localServer.submitRequest(ccReq.compileRequest(), ccReq.getEndpointString());
        }
        catch(Exception ex){
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to clear cassettes", ex);
        }
        

        Inventory currentInv = getDispenserInventory();
        String currentSessionKey = FileHandler.getCurrentSession().currentSessionKey;
        new Thread(() -> {
            try{
                sendInventoryToFirebase(currentInv.toJson(), currentSessionKey);
            }
            catch (Exception ex){
                MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to V8 clear cassettes", ex);
            }
        }).start();
        return serverResponse;
    }



    /**
     * Sends the inventory as an "absolute" type, tagged with the machine ID from the
     * ATM_MACHINE_ID environment variable rather than from the session. Failures are logged and
     * never thrown.
     */
    public void sendInventoryToFirebase(JsonArray inv, String sessionKey){
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Sending inventory to Firebase!");
        try {
            ServerConnection masterServer = new ServerConnection();
            JsonObject serverResponse = masterServer.submitV8Request
                    (Json.createObjectBuilder()
                            .add("Machine ID", System.getenv("ATM_MACHINE_ID"))
                            .add("Session Key", sessionKey)
                            .add("Type", "absolute")
                            .add("Inventory", inv)
                            .build(),
                            "tr/set_dispenser_inventory");
            MultiLogger.log(MultiLoggerLevel.DEBUG, "\nServer response: " + serverResponse);
        }
        catch(Exception  ex){
            MultiLogger.log(MultiLoggerLevel.SEVERE, "Unable to send dispenser inventory to firebase - " + ex);
        }
        
        
    }

    /**
     * Sends the lock request to localhost and returns its reply, or null if the call throws.
     */
    public JsonObject requestEnableDenomLock()
    {
        JsonObject serverResponse=null;
        EnableDenominationLockRequest edlReq = new EnableDenominationLockRequest();

        try{
            ServerConnection temp = new ServerConnection("localhost", 8000);
            serverResponse = temp.submitRequest(edlReq.compileRequest(), edlReq.getEndpointString());
        }
        catch( Exception e ){
            e.printStackTrace();
        }

        return serverResponse;
    }

}
