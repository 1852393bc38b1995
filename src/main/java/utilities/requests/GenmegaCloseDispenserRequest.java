/*
 * Requests /dispenser/close; unlike the non-Genmega endpoints, this path has a leading slash.
 */
package utilities.requests;

public class GenmegaCloseDispenserRequest extends FGRequest {

    private static final String ENDPOINT = "/dispenser/close";

    public GenmegaCloseDispenserRequest() {
        super(ENDPOINT);
    }
}
