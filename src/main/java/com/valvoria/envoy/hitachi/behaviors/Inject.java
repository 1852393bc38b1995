/*
 * Forwards raw bytes supplied by the receiver back to it and returns the reply as a plain string
 * rather than a response object.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class Inject implements ICommand {

    private static final String NAME = "Inject Cmd";
    private Receiver receiver;
    private Bytestring command;

    public Inject(Receiver receiver) {
        this.receiver = receiver;
        // The injected command is read once here, so the bytes sent are those the receiver held
        // when this object was created.
        this.command = this.receiver.getInjectedCommand();
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        Bytestring response = receiver.inject(buildCmd());

        return response.toString();
        }

    @Override
    public Bytestring buildCmd() {
        return new Bytestring(command);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
