package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.CashDrvUtility;

/**
 * Class that describes a target amount (lower areas only) such as the 
 * target amount present in a cassette or the target amount 
 * dispensed from a cassette or the target amount reported 
 * after a cash-out.
 * Provides getter and setter methods for:
 * <li><b>targetId</b>: the target</li>
 */
public class TargetNotesAmount extends NotesAmount {
    private char targetId;

    /**
     * Target setter method
     * 
     * @param   targetId    the target
     */
    public void setTargetId(char targetId) {
        this.targetId = targetId;
    }

    /**
     * Target getter method
     * 
     * @return  targetId               the target
     */
    public char getTargetId() {
        return targetId;
    }
    
    /**
     * Composes the amount identifier from the stored target id.
     * 
     * @return the target string composed from the target id
     */
    @Override
    public String getAmountIdentifier() {
        // The identifier is rebuilt from the single stored character, not kept as the string that
        // was passed in.
        return CashDrvUtility.composeTargetString(this.targetId);
    }
    
    /**
     * Target setter method
     * 
     * @param   amountIdentifier reserved for target id
     */
    @Override
    public void setAmountIdentifier(String amountIdentifier) {
        // Only four identical characters are accepted, such as "BBBB"; only the first character is
        // stored.
        if (amountIdentifier != null && amountIdentifier.length() == 4) {
            char targetId = amountIdentifier.charAt(0);
            if (targetId == amountIdentifier.charAt(1) && 
                targetId == amountIdentifier.charAt(2) &&
                targetId == amountIdentifier.charAt(3)) {
                setTargetId(targetId);
            } else {
                throw new IllegalArgumentException(
                    "Invalid Target id: " + amountIdentifier);
            }
        } else {
            throw new IllegalArgumentException(
                "Amount Identifier must be 4 character long");
        }
    }

    @Override
    public boolean isValid() {
        // A target id of '0' (identifier "0000") marks an invalid target; the note count is not
        // checked.
        return this.targetId != '0';
    }

    @Override
    public boolean isInTargetMode() {
        return true;
    }
}
