/*
 * Sends a set-denomination-code request built from the receiver's denomination parameter and
 * returns the reply as a binary string in a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.SetDenominationCodeRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class SetDenominationCode implements ICommand {

    private static final String NAME = "Set Denomination Code Command";
    private Receiver receiver;

    public SetDenominationCode(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response(receiver.setDenomCode(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // The denomination parameter is taken from the receiver at build time, so it has to be set
        // there before execute runs.
        SetDenominationCodeRequest request = new SetDenominationCodeRequest(receiver.getSetDenomCodePrm());
        return new Bytestring(request.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
