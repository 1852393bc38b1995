/*
 * Single-choice parameter titled Room with options A, B and C. Unlike several similar parameters,
 * it does not call reset.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class Room extends SingleChoiceImpl {
    private static final String NAME = "Room";

    public Room(){
        addOption("A");
        addOption("B");
        addOption("C");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
