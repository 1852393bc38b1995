/*
 * Builds a price oracle request that adds no fields beyond its endpoint.
 */
package utilities.requests;

public class PriceOracleRequest extends FGRequest {

    private final static String ENDPOINT = "atm/price_oracle";

    public PriceOracleRequest() {
        super(ENDPOINT);
    }
}
