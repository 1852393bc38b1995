package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;

/**
 * The class <code>NotesByDenominationRsp</code> provides access and formats the 
 * response received after requesting notes by denomination from an MCE.  This class
 * can serve as a superclass for other requests that require the denomination note response
 * received from the MCE.
 * 
 */
public abstract class NotesByDenominationRsp implements Serializable {

    static final String OUT_OF_RANGE_MSG = "Note ID is out of range. Valid range is 1 to ";

    private byte[] byteArray;
    private int index;
    private int packetLength;


    /**
     * Constructs a NotesByDenominationRsp
     * 
     * @param byteResponse is the byte array returned from Hitachi MCE
     * @param packetIds is the packet id to search for in the hex input
     */
    public NotesByDenominationRsp(byte[] byteResponse, byte[] packetIds) {
        byteArray = byteResponse;
        if (validatePacketId(packetIds)) {
            search:
            for (int x = 0; x < byteResponse.length - 1; x++) {
                // The search stops at the first match, so index is set at the
                // first 0x05 followed by any listed id.
                if (byteResponse[x] == 0x05) {
                    for (byte packetId : packetIds) {
                        if (byteResponse[x + 1] == packetId) {
                            index = x;
                            break search;
                        }
                    }
                }
            }

            // Each note entry is 4 bytes, so the count is the big-endian length divided by 4; for
            // example, a length of 40 gives 10 entries.
            packetLength = ((byteResponse[index + 2] & 0xFF) << 8 | (byteResponse[index + 3] & 0xFF)) / 4;
        }
    }
    
    /**
     * Gets the denominational code from a note
     * @param noteId is the note identifier
     * @return the denomination code
     */
    public byte getDenominationCode(int noteId) {
        byte denom;

        if (inRange(noteId)) {
            // Entry n spans index+4n to index+4n+3: denomination, room, then a two-byte count; for
            // example, note 1 begins at index+4.
            denom = byteArray[index + 3 + (noteId * 4 - 3)];
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, OUT_OF_RANGE_MSG + packetLength);
        }

        return denom;
    }

    /**
     * Gets the room for a given note identifier.
     * @param id is the note identifier
     * @return the room
     */
    public String getRoom(int id) {
        StringBuilder destinationStr = new StringBuilder();

        if (inRange(id)) {
            byte destination = byteArray[index + 3 + (id * 4 - 2)];
            if (destination == 0x01) {
                destinationStr.append("Cash Slot");
            } else if (destination == 0x02) {
                destinationStr.append("Escrow");
            } else if (destination == 0x03) {
                destinationStr.append("Upper Reject Box");
            } else if (destination == 0x1a) {
                destinationStr.append("1A");
            } else if (destination == 0x1b) {
                destinationStr.append("1B");
            } else if (destination == 0x1c) {
                destinationStr.append("1C");
            } else if (destination == 0x2a) {
                destinationStr.append("2A");
            } else if (destination == 0x3a) {
                destinationStr.append("3A");
            } else if (destination == 0x4a) {
                destinationStr.append("4A");
            } else if (destination == 0x5a) {
                // An unknown room code returns an empty string instead of throwing.
                destinationStr.append("5A");
            }
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, OUT_OF_RANGE_MSG + packetLength);
        }

        return destinationStr.toString();
    }

    /**
     * Gets the number of notes associated with a denominational code.
     * @param id is the note identifier
     * @return the number of notes
     */
    public int getNumberOfNotes(int id) {
        int count;

        if (inRange(id)) {
            // The count is big-endian and unsigned, from 0 to 65535.
            count = (byteArray[index + 3 + (id * 4 - 1)] & 0xFF) << 8 | (byteArray[index + 3 + (id * 4 - 0)]) & 0xFF;
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, OUT_OF_RANGE_MSG + packetLength);
        }

        return count;
    }

    protected byte[] getByteArray() {
        return byteArray;
    }

    protected boolean inRange(int denomCode) {
        // Valid ids run from 1 to packetLength; if construction failed, packetLength stays 0 and
        // every id is out of range.
        return denomCode >= 1 && denomCode <= packetLength;
    }
    
    private boolean validatePacketId(byte[] packetId) {
        // From one to four ids are accepted; a null array throws NullPointerException here.
        if (packetId.length >= 1 && packetId.length <= 4) {
            return true;
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, 
                    "Input packet id length must be a minimum of 1 and a maximum of 4. Actual length is " + packetId.length);
        }
    }
}
