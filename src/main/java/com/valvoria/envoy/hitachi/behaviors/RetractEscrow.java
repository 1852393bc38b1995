/*
 * Sends a retract-escrow request built from the receiver's current retract-escrow parameter and
 * wraps the binary-string reply in a RetractEscrowRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.RetractEscrowRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class RetractEscrow implements ICommand {
    private static final String NAME = "Retract Escrow";
    private Receiver receiver;

    public RetractEscrow(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new RetractEscrowRsp(receiver.retractEscrow(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // The parameter is fetched at build time rather than in the constructor, so it must be set
        // on the receiver before execute is called.
        RetractEscrowRequest retractEscrowRequest = new RetractEscrowRequest(receiver.getRetractEscrowPrm());
        return new Bytestring(retractEscrowRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
