package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * <p>The LastNoteValidationRsp contains the last note's Denomination, a flag indicating whether it was valid and accepted, and a reply code.</p>
 */
@Deprecated
public class LastNoteValidationRsp extends CommonRsp {

    /**
     * The denomination stays as given even when validAndAccepted is false.
     */
    private Denomination lastNote;
    private boolean validAndAccepted;


    /**
     * <p>Constructor with the last note's Denomination and a flag indicating whether it was valid and accepted.</p>
     * 
     * @param replyCode ReplyCode returned from the Device
     * @param lastNote The Denomination of the last note
     * @param validAndAccepted Whether the last note was valid and accepted
     */
    public LastNoteValidationRsp(CS1oneReplyCodes replyCode, Denomination lastNote, boolean validAndAccepted) {
        // The note and flag are stored unchanged. A null note is passed on as null.
        super(replyCode);
        this.lastNote = lastNote;
        this.validAndAccepted = validAndAccepted;

    }  //  End LastNoteValidationRsp(CS1oneReplyCodes replyCode, Denomination lastNote, boolean validAndAccepted)



    /**
     * <p>Returns the last note's Denomination as a Denomination Object.</p>
     * 
     * @return lastNote
     */
    public Denomination getLastNote() {

        return lastNote;

    }  //  End getLastNote()



    /**
     * <p>Returns the validAndAccepted flag indicating whether or not the last note was accepted after successful validation.</p>
     * 
     * @return validAndAccepted
     */
    public boolean wasValidAndAccepted() {

        return validAndAccepted;

    }  //  End wasValidAndAccepted()



}  //  End class LastNoteValidationRsp
