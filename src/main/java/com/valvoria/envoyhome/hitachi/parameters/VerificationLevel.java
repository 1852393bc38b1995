/*
 * Named single-choice parameter with three verification levels, Default, Nominal and Strict, which
 * is reset after they are added.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class VerificationLevel extends SingleChoiceImpl {

    private String name;

    public VerificationLevel (String name) {
        this.name = name;
        addOption("Default");
        addOption("Nominal");
        addOption("Strict");
        reset();
    }

    @Override
    public String getName() {
        return name;
    }
}
