/*
 * Named single-choice parameter with four hardware types and an initial selection chosen by the
 * caller.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class HardwareType extends SingleChoiceImpl {
    private String name;

    public HardwareType(String name, String defaultValue){
        addOption("AB");
        addOption("MAB");
        addOption("RB");
        addOption("Unloaded");
        // The default is applied only after all options exist, so it can match one of them.
        super.setSelectedOption(defaultValue);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
