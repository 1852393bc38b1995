/*
 * Single-choice parameter titled Reset Types that offers three reset modes and is reset after its
 * options are added.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class ResetTypes extends SingleChoiceImpl {
    public ResetTypes(){
        addOption("Reset");
        addOption("Saving Reset");
        addOption("Quick Reset");
        reset();
    }

    @Override
    public String getName() {
        return "Reset Types";
    }
}
