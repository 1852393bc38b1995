/*
 * Sends a reset request whose reset type comes from the receiver and returns the reply, as a
 * binary string, in a ResetRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.ResetRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.ResetRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class Reset implements ICommand {
    private static final String NAME = "Reset";
    private Receiver receiver;
    
    public Reset(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {    
        return new ResetRsp(receiver.reset(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {

        // The reset type is read from the receiver each time the command is built, so a value set
        // after construction but before execute is the one used.
        ResetRequest resetRequest = new ResetRequest(receiver.getResetTypePrm());

        return new Bytestring(resetRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
