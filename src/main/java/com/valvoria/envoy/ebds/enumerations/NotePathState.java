package com.valvoria.envoy.ebds.enumerations;

import java.util.Arrays;

/**
 * The indicator from the engine with regards to the state of the note path.
 *
 */
public enum NotePathState {
    /*------------------------------------------------------------------------------------------------*
     * Allowable values for the note path states                                                      *
     *------------------------------------------------------------------------------------------------*/
    OutOfService((byte) 0x00, "Out of Service", "The note path is out of service."),
    /**
     * Each constant except OutOfService carries a single bit, from 0x01 up to 0x80; fromInt
     * matches the whole value exactly, so a value with two bits set is not split into states.
     */
    Idling((byte) 0x01, "Idling", "Waiting for a note."), AcceptingNote((byte) 0x02, "Accepting Note",
            "Accepting a note from the user."), NoteEscrowed((byte) 0x04, "Note Escrowed",
                    "A note is in the escrow area."),
    StackingNote((byte) 0x08, "Stacking Note", "Stacking a note into the cashbox."),
    NoteStacked((byte) 0x10, "Note Stacked", "A note has been stacked into the cashbox."),
    ReturningNote((byte) 0x20, "Returning Note", "Returning a note to the user."),
    NoteReturned((byte) 0x40, "Note Returned", "A note has been returned to the user."),
    Invalid((byte) 0x80, "Invalid", "The note path is in an invalid state.");

    /**
     * Indicates the state the note path is currently in.
     */
    private byte mask;

    /**
     * A brief overview of the note path state.
     */
    private String shortDescription;

    /**
     * A more in-depth description of the note path state.
     */
    private String longDescription;

    /**
     * Creates an instance of {@code NotePathState}.
     */
    NotePathState(byte notePathState, String shortDescription, String longDescription) {
        // The byte is signed, so Invalid's 0x80 is held as -128.
        this.mask = notePathState;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
    }

    /**
     * Retrieves a brief overview of the note path state.
     *
     * @return A brief overview of the note path state.
     */
    public String getShortDescription() {
        return this.shortDescription;
    }

    /**
     * Retrieves an in-depth description of the note path state.
     *
     * @return An in-depth description of the note path state.
     */
    public String getLongDescription() {
        return this.longDescription;
    }

    /**
     * Retrieves the state of the note path as an integer.
     *
     * @return The note path state as an integer.
     */
    public int toInt() {
        // Because of sign extension, Invalid returns -128 rather than 128, so fromInt(128) finds
        // no match.
        return this.mask;
    }

    /**
     * Retrieves the name of the state of the note path as a string.
     *
     * @return The name of the note path state.
     */
    @Override
    public String toString() {
        return this.shortDescription;
    }

    /**
     * Converts the given integer to its corresponding note path state.
     *
     * @param notePathState The integer value of the note path state to return.
     * @return The note path state having the given integer value or {@code NotePathState.Invalid} if no such
     *         note path state exists.
     */
    public static NotePathState fromInt(int notePathState) {
        // Any unmatched value gives Invalid, so Invalid is returned both for its own value and for
        // every unknown one; for example fromInt(0x03) gives Invalid.
        return Arrays.stream(NotePathState.values())
                .filter(enumerated -> enumerated.toInt() == notePathState).findFirst().orElse(Invalid);
    }
}
