package com.valvoria.envoy.cashdrv.command.cm.data;

public final class INotesAmountExtFactory {
    
    /**
     * Once the first character is filled in, e.g. 'A', this becomes "^A{4}$", which matches only
     * "AAAA", meaning four identical characters.
     */
    private static final String FMT_TARGET_ID = "^%c{4}$";
    
    /**
     * Builds a specific instance that implements {@link INotesAmountExt} 
     * according to the identifier passed as parameter.
     * 
     * @param amountIdentifier
     * @param banknotesNumber
     * @param banknotesNumberDest
     * @return an instance of {@link TargetNotesAmountExt} or {@link DenominationNotesAmountExt}
     * @throws IllegalArgumentException 
     */
    public static INotesAmountExt build(
            String amountIdentifier, int banknotesNumber,
            int banknotesNumberDest) 
            throws IllegalArgumentException {
        
        INotesAmountExt notesAmountExt;
        // The length is checked first, so the regex only runs on 4-character ids.
        if (amountIdentifier == null || amountIdentifier.length() != 4) {
            throw new IllegalArgumentException(
                "Amount Identifier must be 4 character long");
        } else if (amountIdentifier.matches(String.format(
                INotesAmountExtFactory.FMT_TARGET_ID, 
                amountIdentifier.charAt(0)))) {
            notesAmountExt = new TargetNotesAmountExt();
        } else {
            notesAmountExt = new DenominationNotesAmountExt();
        }    
        
        notesAmountExt.setAmountIdentifier(amountIdentifier);
        notesAmountExt.setBanknotesNumber(banknotesNumber);
        // A negative destination count throws here, after the identifier and count have already
        // been set on the discarded object.
        notesAmountExt.setBanknotesNumberDest(banknotesNumberDest);
        
        return notesAmountExt;        
    }
}
