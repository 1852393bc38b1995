/*
 * Sends a parameterless start-power-save-mode request to the receiver and returns the reply, as a
 * binary string, in a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.StartPowerSaveModeRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class StartPowerSaveMode implements ICommand {
    private static final String NAME = "Start Power Save Mode Command";

    private Receiver receiver;

    public StartPowerSaveMode(Receiver receiver) {
        this.receiver = receiver;
        // The name is registered with the receiver when the command object is created.
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        // Each execute serializes a new request through buildCmd before sending it.
        return new Response(receiver.startPowerSaveMode(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        StartPowerSaveModeRequest request = new StartPowerSaveModeRequest();
        return new Bytestring(request.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
