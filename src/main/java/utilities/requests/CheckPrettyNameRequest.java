/*
 * Requests other/get_machine_pretty_name with nothing beyond the base fields.
 */
package utilities.requests;

public class CheckPrettyNameRequest extends FGRequest{
    private static final String ENDPOINT = "other/get_machine_pretty_name";

    public CheckPrettyNameRequest() {
        super(ENDPOINT);
    }
}
