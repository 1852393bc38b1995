package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Notes amount interface.
 * Provides getter and setter methods for:
 * <li><b>amountIdentifier</b>: an identifier of the amount content (denom or target)</li>
 * <li><b>banknotesNumber</b>: number of banknotes</li>
 * 
 */
public interface INotesAmount {
    
    /**
     * Amount identifier getter method
     * 
     * @return  the amount identifier (denomination or target)
     */
    String getAmountIdentifier();

    /**
     * Amount identifier setter
     * 
     * @param   amountIdentifier    the amount identifier (denomination or target)
     */
    void setAmountIdentifier(String amountIdentifier);

    /**
     * Banknote numbers amount setter method
     * 
     * @param   banknotesNumber a positive value to set
     */
    void setBanknotesNumber(int banknotesNumber);

    /**
     * Banknote numbers amount getter method
     * 
     * @return  banknotes number
     */
    int getBanknotesNumber();

    /**
     * Returns a description of this class
     * 
     * @return string describing this class
     */
    String toText();
        
    /**
     * Checks if the current object is valid
     * 
     * @return  {@code true} if considered valid, {@code false} otherwise
     */
    boolean isValid();
    
    /**
     * Determines whether the object describes an amount in a target mode
     * 
     * @return  {@code true} if the amount is in target mode
     */
    boolean isInTargetMode();
}
