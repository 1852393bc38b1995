/*
 * Single-choice unfit level whose options depend on the parameter name. It is reset once the
 * options are in place.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class UnfitLevel extends SingleChoiceImpl {

    private static final String DEFAULT = "Default";
    private static final String NOMINAL = "Nominal";
    private static final String NO_CHECK = "No Check";
    private String name;

    public UnfitLevel (String name) {
        // name must not be null, because contains is called on it right after.
        this.name = name;
        // A name containing Missing Corner gives Default, Nominal and Soft. Otherwise a name
        // containing Tape gives Default, Nominal and No Check. Any other name gets all five
        // levels. The Missing Corner check comes first, so a name with both phrases gets the first
        // set.
        if (name.contains("Missing Corner")){
            addOption(DEFAULT);
            addOption(NOMINAL);
            addOption("Soft");
        }else if (name.contains("Tape")){
            addOption(DEFAULT);
            addOption(NOMINAL);
            addOption(NO_CHECK);
        }else {
            addOption(DEFAULT);
            addOption(NOMINAL);
            addOption("Soft");
            addOption("Strict");
            addOption(NO_CHECK);
        }
        reset();
    }

    @Override
    public String getName() {
        return name;
    }
}
