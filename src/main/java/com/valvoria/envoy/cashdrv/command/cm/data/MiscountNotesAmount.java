/*
 * Amount with a fixed identifier constant, chosen by INotesAmountFactory when the identifier
 * equals that constant; it reports itself as always valid and in target mode.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

class MiscountNotesAmount implements INotesAmount {
    
    static final String MISCOUNT_NOTE_IDENTIFIER = "XXXX";

    private int banknotesNumber;

    /**
     * The argument is ignored because getAmountIdentifier always returns the constant.
     */
    @Override
    public void setAmountIdentifier(String amountIdentifier) {
    }

    @Override
    public String getAmountIdentifier() {
        return MISCOUNT_NOTE_IDENTIFIER;
    }

    /**
     * No negative check here, unlike NotesAmount, and isValid still returns true.
     */
    @Override
    public void setBanknotesNumber(int banknotesNumber) {
        this.banknotesNumber = banknotesNumber;
    }

    @Override
    public int getBanknotesNumber() {
        return this.banknotesNumber;
    }
    
    @Override
    public String toText() {
        return String.format(
            "%s,%d",
            getAmountIdentifier(), banknotesNumber);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isInTargetMode() {
        return true;
    }    
}
