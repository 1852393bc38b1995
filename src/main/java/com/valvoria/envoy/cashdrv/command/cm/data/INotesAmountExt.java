package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Extended notes amount interface.
 * Provides getter and setter methods for:
 * <li><b>amountIdentifier</b>: an identifier of the amount content (denom or target)</li>
 * <li><b>banknotesNumber</b>: number of banknotes</li>
 * <li><b>banknotesNumberDest</b>: number of banknotes in the upper areas</li>
 * 
 */
public interface INotesAmountExt 
    extends INotesAmount {
    
    /**
     * Banknote numbers amount setter method (Target area)
     * 
     * @param   banknotesNumberDest a positive value to set
     */
    void setBanknotesNumberDest(int banknotesNumberDest);

    /**
     * Banknote numbers amount getter method (Target area)
     * 
     * @return  banknotes number in the target area
     */
    int getBanknotesNumberDest();    
}
