/*
 * Single choice of a bank number from one to four; after reset no option matches, so getValue
 * gives -1.
 */
package com.valvoria.envoyhome.cm18.parameters;

public class BankNumberParameter extends SingleChoiceImpl {



    public BankNumberParameter() {
        addOption("1");
        addOption("2");
        addOption("3");
        addOption("4");

        reset();
    }

    @Override
    public String getName() {
        return "Bank Number";
    }
}
