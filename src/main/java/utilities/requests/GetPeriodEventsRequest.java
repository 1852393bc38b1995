/*
 * Requests get_period_events for one integer Period; unlike the other endpoints here, this path
 * has no prefix.
 */
package utilities.requests;

import javafx.util.Pair;

public class GetPeriodEventsRequest extends FGRequest {
    private static final String ENDPOINT = "get_period_events";

    public GetPeriodEventsRequest(int pd) {
        super(ENDPOINT);
        Pair<String, Integer> pd_p = new Pair<>("Period",pd);
        addField(pd_p);
    }
}
