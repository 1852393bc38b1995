/*
 * Sends the Exit Power Save Mode request and wraps the reply. buildCmd serializes an
 * ExitPowerSaveModeRequest that takes no parameters, so the only receiver state this command
 * relies on is its send call. execute sends the bytes through receiver.exitPowerSaveMode and wraps
 * the binary-string reply in a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.ExitPowerSaveModeRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Exit Power Save Mode
 * 
 */
public class ExitPowerSaveMode implements ICommand {
    private Receiver receiver;
    private static final String NAME = "Exit Power Save Mode Command";

    public ExitPowerSaveMode(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response (receiver.exitPowerSaveMode(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // No receiver getters are consulted, so this request does not depend on anything set
        // before execute.
        ExitPowerSaveModeRequest request = new ExitPowerSaveModeRequest();
        return new Bytestring(request.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }

}
