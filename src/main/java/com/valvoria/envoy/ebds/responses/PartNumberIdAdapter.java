/*
 * Builds a PartNumberId from an AcceptorPartNumberIdReply, copying its part number string and
 * version.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorPartNumberIdReply;

public class PartNumberIdAdapter implements ReplyResponseAdapter<AcceptorPartNumberIdReply, PartNumberId> {
    @Override
    public PartNumberId adapt(AcceptorPartNumberIdReply incoming) {
        // A null reply returns null instead of an empty PartNumberId.
        PartNumberId outgoing = null;
        if (incoming != null) {
            outgoing = new PartNumberId();
            outgoing.setNumber(incoming.getPartNumberId());
            outgoing.setVersion(incoming.getVersion());
        }

        return outgoing;
    }


}
