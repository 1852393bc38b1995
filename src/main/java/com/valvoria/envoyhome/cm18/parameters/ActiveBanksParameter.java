/*
 * Single choice of how many banks are active, from zero to four.
 */
package com.valvoria.envoyhome.cm18.parameters;

public class ActiveBanksParameter extends SingleChoiceImpl {

    public ActiveBanksParameter() {
        addOption("0");
        addOption("1");
        addOption("2");
        addOption("3");
        addOption("4");

        // No option is empty, so after reset getValue reports -1.
        reset();
    }

    @Override
    public String getName() {
        return "Number of Active Banks";
    }
}
