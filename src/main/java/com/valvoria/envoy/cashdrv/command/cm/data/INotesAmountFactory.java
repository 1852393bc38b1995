package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Notes amount factory builder uses the amount identifier 
 * passed as parameter to return a specific implementation 
 * among miscount, target and denomination amount types 
 * 
 */
public class INotesAmountFactory {
    
    /**
     * Expands to four repeats of the first character. Any id made of one repeated character is
     * treated as a target.
     */
    private static final String FMT_TARGET_ID = "^%c{4}$";
    
    /**
     * Builds a specific instance that implements {@link INotesAmount} 
     * according to the identifier passed as parameter.
     * 
     * @param amountIdentifier
     * @param banknotesNumber
     * @return an instance of {@link MiscountNotesAmount}, 
     * {@link TargetNotesAmount} or {@link DenominationNotesAmount}
     * @throws IllegalArgumentException 
     */
    public static INotesAmount build(String amountIdentifier, int banknotesNumber) 
        throws IllegalArgumentException {
        
        INotesAmount notesAmount;
        // Length and null are checked before the subtype tests.
        if (amountIdentifier == null || amountIdentifier.length() != 4) {
            throw new IllegalArgumentException(
                "Amount Identifier must be 4 character long");
        } else if (amountIdentifier.equals(MiscountNotesAmount.MISCOUNT_NOTE_IDENTIFIER)) {
            notesAmount = new MiscountNotesAmount();            
        } else if (amountIdentifier.matches(String.format(
                INotesAmountFactory.FMT_TARGET_ID, 
                amountIdentifier.charAt(0)))) {
            notesAmount = new TargetNotesAmount();
        } else {
            notesAmount = new DenominationNotesAmount();
        }    
        
        notesAmount.setAmountIdentifier(amountIdentifier);
        // For denomination and target amounts a negative count throws; a miscount amount accepts
        // it.
        notesAmount.setBanknotesNumber(banknotesNumber);
        
        return notesAmount;        
    }
}
