/*
 * Single choice of operator id: blank, L or R; reset selects the blank at index 0.
 */
package com.valvoria.envoyhome.cm18.parameters;

public class OperatorIdParameter extends SingleChoiceImpl {

    public OperatorIdParameter() {
        addOption("");
        addOption("L");
        addOption("R");

        reset();
    }

    @Override
    public String getName() {
        return "Operator Id";
    }
}
