/*
 * Builds an "absolute" dispenser inventory request from the first three entries of a JSON array.
 */
package utilities.requests;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.json.JsonArray;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

public class SendDispenserInventoryRequest extends FGRequest {

    private static final String ENDPOINT = "tr/set_dispenser_inventory";

    public SendDispenserInventoryRequest(JsonArray inv) {
        super(ENDPOINT);
        // Only indices 0 to 2 are copied: extra entries are dropped, and an array shorter than
        // three throws from get before any field is added.
        List inventory = new ArrayList<>();
        inventory.add(inv.get(0));
        inventory.add(inv.get(1));
        inventory.add(inv.get(2));
        try{
        Pair pair = new Pair<>("Inventory", inventory);
        addField(pair);
        }
        catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.INFO, "Error in adding inventory to request body "+e);
        }

        addField(new Pair<>("Type", "absolute"));
    }
}
