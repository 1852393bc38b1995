/*
 * Sends the Dispense By Denom request and wraps the reply. buildCmd serializes a
 * DispenseByDenomRequest from the denomination-based dispense parameters held by the receiver.
 * execute sends those bytes through receiver.dispenseByDenom and returns a DispenseRsp built from
 * the reply's binary string.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.DispenseByDenomRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Dispense By Denom.
 * 
 */
public class DispenseByDenom implements ICommand{

    private Receiver receiver;
    private static final String NAME = "Dispense By Denom";

    public DispenseByDenom(Receiver receiver) {
        this.receiver = receiver;
        // The receiver's command name is set here, at creation, using the constant below.
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new DispenseRsp (receiver.dispenseByDenom(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // The parameters are read at build time, so they must already be set on the receiver
        // before execute is called.
        DispenseByDenomRequest dispenseByDenomRequest = new DispenseByDenomRequest(receiver.getDispenseByDenomPrm());
        return new Bytestring(dispenseByDenomRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
