package com.valvoria.envoy.ebds.events;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.EventData;

import java.io.Serializable;
import java.util.Objects;

/**
 * Acquires the data for a note returned event.
 * 
 * Direction: input
 * 
 *
 */
public class NoteReturnedData extends EventData implements Serializable {

    /**
     * The currency denomination of the note returned to the customer.
     */
    private Denomination returnedNote;

    /**
     * Creates an instance of {@code NoteReturnedData}.
     * 
     * @param returnedNote The currency denomination of the returned note.
     * @throws IllegalArgumentException If the given denomination for the returned note is {@code null}.
     */
    public NoteReturnedData(Denomination returnedNote) throws IllegalArgumentException {
        // The null check here means returnedNote is never null in a constructed instance.
        if (returnedNote == null) {
            throw new IllegalArgumentException("The denomination of the note returned is required.");
        }
        this.returnedNote = returnedNote;
    }

    /**
     * Gets the denomination of the note returned.
     * 
     * @return The denomination of the note returned.
     */
    public Denomination getReturnedNote() {
        return this.returnedNote;
    }

    /**
     * Retrieves the hash code value of the object.
     *
     * @return The hash code value of the object.
     */
    @Override
    public int hashCode() {
        // The hash uses only the denomination, which matches equals comparing only the
        // denomination.
        return Objects.hash(this.returnedNote);
    }

    /**
     * Performs a comparison of this acquired note returned event data with the specified object to determine
     * whether they are equal.
     *
     * @param object The object with which the comparison is to be performed.
     * @return {@code true} if the note returned event data is the same as the argument; {@code false}
     *         otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof also admits subclasses and is false for null, so equals(null) returns false.
        boolean equals = object instanceof NoteReturnedData;
        if (equals) {
            NoteReturnedData otherEventData = (NoteReturnedData) object;
            Denomination otherAcceptedNote = otherEventData.getReturnedNote();
            // The null branch cannot be reached for objects built by this constructor, since it
            // rejects null.
            equals = (this.returnedNote == null) ? otherAcceptedNote == null
                    : this.returnedNote.equals(otherAcceptedNote);
        }
        return equals;
    }
}
