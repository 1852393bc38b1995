package com.valvoria.envoy.cashdrv.command.cm.data;

class DenominationNotesAmountExt 
        extends DenominationNotesAmount
        implements INotesAmountExt {

    /**
     * Counts notes in the target area, in addition to the lower-area count kept by the superclass.
     */
    private int banknotesNumberDest;

    /**
     * Banknote numbers amount setter method (Target area)
     * 
     * @param banknotesNumberDest number of banknotes in the target area
     */
    @Override
    public void setBanknotesNumberDest(int banknotesNumberDest) {
        // Zero is allowed; only negative counts are rejected, and then the stored value is kept.
        if (banknotesNumberDest < 0) {
            throw new IllegalArgumentException("BanknotesNumberDest must be a positive value");
        }
        this.banknotesNumberDest = banknotesNumberDest;
    }
    
    @Override
    public int getBanknotesNumberDest() {
        return this.banknotesNumberDest;
    }
}
