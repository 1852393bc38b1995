/*
 * Requests tr/get_events for an interval given as two integers, Interval Start then Interval End,
 * both passed through unchanged.
 */
package utilities.requests;

import javafx.util.Pair;

public class GetRedemptionEventsRequest extends FGRequest {
    private static final String ENDPOINT = "tr/get_events";

    public GetRedemptionEventsRequest(int is, int ie) {
        super(ENDPOINT);
        Pair<String, Integer> start = new Pair<>("Interval Start", is);
        addField(start);
        Pair<String, Integer> end = new Pair<>("Interval End",ie);
        addField(end);
    }
}
