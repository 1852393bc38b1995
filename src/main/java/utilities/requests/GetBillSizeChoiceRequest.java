/*
 * Queries tr/get_billsizechoice with only the base request fields.
 */
package utilities.requests;

public class GetBillSizeChoiceRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_billsizechoice";

    public GetBillSizeChoiceRequest() {
        super(ENDPOINT);
    }
}
