package com.valvoria.envoy.ebds.protocol.replies.extended;

import com.valvoria.envoy.ebds.protocol.ExtendedNote;
import com.valvoria.envoy.ebds.protocol.replies.ExtendedReply;

import java.util.Arrays;

/**
 * Extended reply for a single note entry: an index byte, a 15-byte note block and two reserved
 * bytes.
 */
public class ExtendedNoteReply extends ExtendedReply {
    public static final int FRAMED_LENGTH = 30;

    private byte index;
    private ExtendedNote extendedNote;
    private byte reserved16;
    private byte reserved17;

    /**
     * Sub type identifying an extended note reply.
     * @return the note reply sub type
     */
    @Override
    protected byte getSubType() {
        return 2;
    }

    /**
     * Length of the extended data portion of the reply.
     * @return number of extended data bytes
     */
    @Override
    protected int getExtendedDataLength() {
        return 18;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public ExtendedNote getExtendedNote() {
        return extendedNote;
    }

    void setExtendedNote(ExtendedNote extendedNote) {
        this.extendedNote = extendedNote;
    }

    byte getReserved16() {
        return reserved16;
    }

    void setReserved16(byte reserved16) {
        this.reserved16 = reserved16;
    }

    byte getReserved17() {
        return reserved17;
    }

    void setReserved17(byte reserved17) {
        this.reserved17 = reserved17;
    }

    /**
     * When data is read from the device, these bytes are the
     * body of the reply, this method takes those bytes and puts
     * them into the reply objects fields
     * @param serialized
     *      byte array of message body
     */
    @Override
    public void objectifyExtendedData(byte[] serialized) {
        // Data layout is index at 0, note at 1 through 15, reserved at 16 and 17, matching the 18
        // bytes of extended data.
        index = serialized[0];

        // The note block is copied out so ExtendedNote sees exactly its 15 bytes, starting at
        // offset zero.
        byte[] serializedNote = new byte[15];
        System.arraycopy(serialized, 1, serializedNote, 0, serializedNote.length);
        extendedNote = ExtendedNote.objectify(serializedNote);
        // The temporary copy is zeroed once the note is built; this does not touch the caller's
        // array.
        Arrays.fill(serializedNote, (byte) 0);

        reserved16 = serialized[16];
        reserved17 = serialized[17];

    }
}
