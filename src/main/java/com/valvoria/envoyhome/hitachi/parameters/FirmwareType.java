/*
 * Named single-choice parameter that lists eight firmware targets. The constructor neither selects
 * an option nor calls reset, so the initial selection is left to the base class.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class FirmwareType extends SingleChoiceImpl {

    private String name;

    public FirmwareType(String name){
        addOption("HCM2 Boot");
        addOption("FPGA");
        addOption("HCM2 Main");
        addOption("HCM2 Authentication");
        addOption("BV1");
        addOption("BV2");
        addOption("BV3");
        addOption("BV4");
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
