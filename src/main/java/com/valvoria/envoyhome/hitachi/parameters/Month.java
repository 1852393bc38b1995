/*
 * Single-choice parameter titled Month with the options "1" to "12" as text, added in calendar
 * order and reset once all twelve exist.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class Month extends SingleChoiceImpl {
    public Month(){
        addOption("1");
        addOption("2");
        addOption("3");
        addOption("4");
        addOption("5");
        addOption("6");
        addOption("7");
        addOption("8");
        addOption("9");
        addOption("10");
        addOption("11");
        addOption("12");
        reset();
    }

    @Override
    public String getName() {
        return "Month";
    }
}
