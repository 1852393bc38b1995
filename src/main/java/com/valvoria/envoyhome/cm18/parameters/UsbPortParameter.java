/*
 * Single choice of USB port one to three; after reset getValue gives -1.
 */
package com.valvoria.envoyhome.cm18.parameters;

public class UsbPortParameter extends SingleChoiceImpl {

    public UsbPortParameter() {
        addOption("1");
        addOption("2");
        addOption("3");

        reset();
    }

    @Override
    public String getName() {
        return "USB Port";
    }
}
