/*
 * Holds two flags for a retract-escrow request, whether to use test notes and whether to dispense
 * rejects, set once in the constructor with nothing validated.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class RetractEscrowPrm implements Serializable {
    private boolean useTestNotes;
    private boolean dispenseReject;

    public RetractEscrowPrm(boolean useTestNotes, boolean dispenseReject) {
        this.useTestNotes = useTestNotes;
        this.dispenseReject = dispenseReject;
    }

    public boolean dispenseReject() {
        return dispenseReject;
    }
    public boolean useTestNotes() {
        return useTestNotes;
    }

}
