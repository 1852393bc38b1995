package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.currency.Denomination;

/**
 * This class represents the state of a
 * single note in the note table.
 */
public class NoteTableEntry {
    private Denomination denomination;
    private boolean inhibited;

    /**
     * Get the denomination (full code) for this note entry.
     * 
     * @return Currency and value of this entry.
     */
    public Denomination getDenomination() {
        return denomination;
    }

    public void setDenomination(Denomination denomination) {
        this.denomination = denomination;
    }

    /**
     * Note inhibited state.
     */
    boolean isInhibited() {
        return inhibited;
    }

    void setInhibited(boolean inhibited) {
        this.inhibited = inhibited;
    }
}
