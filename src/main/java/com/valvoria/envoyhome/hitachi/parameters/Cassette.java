/*
 * Single-choice parameter named Cassette whose options are the strings "1" through "5", added in
 * ascending order.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class Cassette extends SingleChoiceImpl {
    private static final String NAME = "Cassette";

    public Cassette () {
        addOption("1");
        addOption("2");
        addOption("3");
        addOption("4");
        addOption("5");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
