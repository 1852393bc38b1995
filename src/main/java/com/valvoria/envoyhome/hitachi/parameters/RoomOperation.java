/*
 * Named single-choice parameter with four room operations. It preselects the caller's defaultValue
 * only after all options are added.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class RoomOperation extends SingleChoiceImpl {
    private String name;

    public RoomOperation(String name, String defaultValue){
        addOption("Recycle");
        addOption("Deposit");
        addOption("Dispense");
        addOption("Unloaded");
        super.setSelectedOption(defaultValue);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
