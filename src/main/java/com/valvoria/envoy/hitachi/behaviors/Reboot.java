/*
 * Asks the receiver to reboot by sending a parameterless reboot request, and returns the reply as
 * a binary string in a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.RebootRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class Reboot implements ICommand {
    private static final String NAME = "Reboot Command";
    private Receiver receiver;

    public Reboot(Receiver receiver) {
        this.receiver = receiver;
        // The receiver's command name is set when the object is built, not when execute runs.
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response(receiver.reboot(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        RebootRequest request = new RebootRequest();
        // A fresh request is serialized on every call.
        return new Bytestring(request.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
