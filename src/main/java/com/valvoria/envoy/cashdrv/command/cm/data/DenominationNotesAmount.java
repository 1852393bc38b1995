package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Class that describes a banknote type amount (lower areas)
 * such as the amount loaded in a cassette before a cash-in,
 * the amount dispensed from a cassette or the reported amount after a cash-out
 * Provides getter and setter methods for:
 * <li><b>banknoteId</b>: banknote id</li>
 */
public class DenominationNotesAmount extends NotesAmount {
    private String banknoteId;

    /**
     * Sets the banknote code of the denomination
     * 
     * @param   banknoteId      banknote code
     */
    public void setBanknoteId(String banknoteId) {
        // Only a non-null string of exactly 4 characters is accepted; any other value throws and
        // leaves the previous id unchanged.
        if (banknoteId != null && banknoteId.length() == 4) {
            this.banknoteId = banknoteId;
        } else {
            throw new IllegalArgumentException(
                "Invalid banknote denomination: " + banknoteId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAmountIdentifier() {
        // Reading the identifier before any id has been set throws instead of returning null.
        if (this.banknoteId == null){
            throw new IllegalStateException("Banknote denomination null");
        }
        return this.banknoteId;
    }
    
    /**
     * Banknote code setter
     * 
     * @param   amountIdentifier    banknote id
     */
    @Override
    public void setAmountIdentifier(String amountIdentifier) {
        setBanknoteId(amountIdentifier);
    }

    @Override
    public boolean isValid() {
        // "0000" passes the setter's length check but is treated here as not a real denomination.
        boolean valid = this.banknoteId != null && this.banknoteId.length() == 4 && !this.banknoteId.equals("0000");
        return valid && 0 <= this.getBanknotesNumber();
    }

    @Override
    public boolean isInTargetMode() {
        return false;
    }
}
