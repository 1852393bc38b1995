/*
 * Sends one or several codes to tr/finish_code, always under the Code key, as a single string or
 * as a list depending on which constructor is used.
 */
package utilities.requests;

import java.util.List;

import javafx.util.Pair;

public class FinishCodeRequest extends FGRequest {
    private static final String ENDPOINT = "tr/finish_code";
    public FinishCodeRequest(String code) {
        super(ENDPOINT);
        Pair codepair = new Pair<>("Code", code);
        addField(codepair);
    }
    public FinishCodeRequest(List<String> codes) {
        super(ENDPOINT);
        Pair codespair = new Pair<>("Code", codes);
        addField(codespair);
    }
}
