/*
 * Sends a status request with no parameters to the receiver and returns the reply, rendered as a
 * binary string, inside a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.GetStatusRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class GetStatus implements ICommand {
    private static final String NAME = "Get Status Command";
    private Receiver receiver;

    public GetStatus(Receiver receiver) {
        this.receiver = receiver;
        // The command name is handed to the receiver at construction, before execute is ever
        // called.
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        // Each call builds and serializes a new request.
        return new Response(receiver.getStatus(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        GetStatusRequest statusRequest = new GetStatusRequest();
        return new Bytestring(statusRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
