/*
 * Requests other/report_cashbox_removal and carries only the base fields.
 */
package utilities.requests;

public class CashBoxRemovalNotifRequest extends FGRequest {
    private static final String ENDPOINT = "other/report_cashbox_removal";
    public CashBoxRemovalNotifRequest() {
        super(ENDPOINT);
    }
}
