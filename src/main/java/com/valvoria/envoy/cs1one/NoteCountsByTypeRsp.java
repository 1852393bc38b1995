package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * <p>The NoteCountsByTypeRsp class contains the accepted notes number by bill type.</p>
 */
@Deprecated
public class NoteCountsByTypeRsp extends CommonRsp {

    /**
     * Holds the counts of accepted notes grouped by note type.
     */
    private MoneyGram noteCounts;
    /**
     * A separate count for generic notes, kept apart from the per-type counts.
     */
    private int  genericNoteCount;


    /**
     * <p>Constructor with a specified NoteCounts and Generic Note Count.</p>
     * 
     * @param replyCode ReplyCode returned from the Device
     * @param noteCounts The MoneyGram value returned from the Device
     * @param genericNoteCount The int value returned from the Device
     */
    public NoteCountsByTypeRsp(CS1oneReplyCodes replyCode, MoneyGram noteCounts, int genericNoteCount) {
        // Both counts are stored as given. The conversion passes them unchanged into
        // CS1oneGetNoteCountRsp.
        super(replyCode);
        this.noteCounts       = noteCounts;
        this.genericNoteCount = genericNoteCount;

    }  //  End NoteCountsByTypeRsp(CS1oneReplyCodes replyCode, MoneyGram noteCounts, int genericNoteCount)



    /**
     * <p>Returns the MoneyGram NoteCounts stored with the NoteCountsByTypeRsp Object.</p>
     * 
     * @return noteCounts
     */
    public MoneyGram getNoteCounts() {

        return noteCounts;

    }  //  End getNoteCounts()



    /**
     * <p>Returns the int Generic Note Count stored with the NoteCountsByTypeRsp Object.</p>
     * 
     * @return genericNoteCount
     */
    public int getGenericNoteCount() {

        return genericNoteCount;

    }  //  End getGenericNoteCount()



}  //  End class NoteCountsByTypeRsp
