/*
 * Copies an AcceptorLifeTimeTotalsReply into a new LifeTimeTotals, mapping each reply counter to
 * its field.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorLifeTimeTotalsReply;

public class LifeTimeTotalsAdapter implements ReplyResponseAdapter<AcceptorLifeTimeTotalsReply, LifeTimeTotals> {
    @Override
    public LifeTimeTotals adapt(AcceptorLifeTimeTotalsReply incoming) {
        // Stays null for a null reply, so callers get null rather than an all-zero LifeTimeTotals
        // and must check for it.
        LifeTimeTotals outgoing = null;
        if (incoming != null) {
            outgoing = new LifeTimeTotals();
            outgoing.setTotalOperatingHours(incoming.getTotalOperatingHours());
            outgoing.setTotalMotorStarts(incoming.getTotalMotorStarts());
            // Escrow-position and note counts are renamed to document counts here.
            outgoing.setTotalDocumentsReachingEscrow(incoming.getTotalDocumentsReachingEscrowPosition());
            outgoing.setTotalDocumentsRecognized(incoming.getTotalNotesRecognized());
            outgoing.setTotalDocumentsValidated(incoming.getTotalNotesValidated());
        }
        return outgoing;
    }
}
