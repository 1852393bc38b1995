/*
 * Queries tr/get_dispenser_inventory with only the base Machine ID and Session Key fields.
 */
package utilities.requests;

public class GetDispenserInventoryRequest extends FGRequest{
    private static final String ENDPOINT = "tr/get_dispenser_inventory";

    public GetDispenserInventoryRequest() {
        super(ENDPOINT);
    }
}
