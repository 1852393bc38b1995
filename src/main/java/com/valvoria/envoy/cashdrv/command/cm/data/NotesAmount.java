/*
 * Base for amounts holding a non-negative banknote count; subclasses supply the identifier, which
 * toText joins with the count, so identifier "ABCD" and 5 give "ABCD,5".
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

public abstract class NotesAmount implements INotesAmount {
    
    private int banknotesNumber;

    @Override
    public void setBanknotesNumber(int banknotesNumber) {
        // Zero is accepted; a negative value throws and leaves the stored count unchanged.
        if (banknotesNumber < 0) {
            throw new IllegalArgumentException(
                "BanknotesNumber must be a positive value");
        }
        this.banknotesNumber = banknotesNumber;
    }

    @Override
    public int getBanknotesNumber() {
        return this.banknotesNumber;
    }
    
    @Override
    public String toText() {
        return String.format(
            "%s,%d", getAmountIdentifier(), banknotesNumber);
    }
}
