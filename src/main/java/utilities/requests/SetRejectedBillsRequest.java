/*
 * Builds a rejected-bills request by boxing the int array into a List<Integer>; for example {5,
 * 20} becomes [5, 20], and an empty array gives an empty list.
 */
package utilities.requests;

import java.util.Arrays;
import java.util.stream.Collectors;

import javafx.util.Pair;

public class SetRejectedBillsRequest extends FGRequest {

    private final static String ENDPOINT = "tr/set_rejected_bills";

    public SetRejectedBillsRequest(int[] bills) {
        super(ENDPOINT);
        addField(new Pair<>("Rejected Bills", Arrays.stream(bills).boxed().collect(Collectors.toList())));
    }
}
