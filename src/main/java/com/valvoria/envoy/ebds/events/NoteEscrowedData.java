package com.valvoria.envoy.ebds.events;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.NoteEventData;

import java.io.Serializable;

/**
 * Acquires the escrowed denomination.
 * 
 * Direction: input
 * 
 *
 */
public class NoteEscrowedData extends NoteEventData implements Serializable {

    /**
     * Creates an instance of {@code NoteEscrowedData}.
     * 
     * @param escrowedNote The denomination of currently escrowed note.
     * @throws IllegalArgumentException If the given denomination for the escrowed note is {@code null}.
     */
    public NoteEscrowedData(Denomination escrowedNote) throws IllegalArgumentException {
        // A null denomination is rejected here, so every instance holds a note.
        if (escrowedNote == null) {
            throw new IllegalArgumentException("The denomination of the note escrowed is required.");
        }
        // The event carries the escrowed denomination as a single note with a count of 1.
        setNote(new MoneyGram().add(escrowedNote, 1));
    }
}
