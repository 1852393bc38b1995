package com.valvoria.envoy.ebds.events;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.NoteEventData;

import java.io.Serializable;

/**
 * Holds the denomination of a note that has been stacked.
 * 
 * Direction: input
 *
 */
public class NoteStackedData extends NoteEventData implements Serializable {

    /**
     * Creates an instance of {@code NoteStackedData}.
     *
     * @param stackedNote The denomination of the stacked note.
     * @throws IllegalArgumentException If the given denomination for the stacked note is {@code null}.
     */
    public NoteStackedData(Denomination stackedNote) throws IllegalArgumentException {
        // A null denomination is rejected here, so every instance holds a note.
        if (stackedNote == null) {
            throw new IllegalArgumentException("The denomination of the note stacked is required.");
        }
        // The event carries the stacked denomination as a single note with a count of 1.
        setNote(new MoneyGram().add(stackedNote, 1));
    }
}
