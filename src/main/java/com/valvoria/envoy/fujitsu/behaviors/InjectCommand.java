/*
 * Sends bytes stored on the receiver without building or parsing them, and returns the device's
 * reply as a string. The bytes are read once at construction, so they must be set on the receiver
 * first.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.receiver.Receiver;

import java.io.Serializable;

public class InjectCommand implements ICommand {
    private static final String NAME = "Inject Command";
    private Receiver receiver;
    private Bytestring command;

    public InjectCommand(Receiver receiver) {
        this.receiver = receiver;
        this.command = receiver.getInjectedCommand();
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        // The reply is returned via toString rather than parsed by a response builder.
        return receiver.inject(buildCmd()).toString();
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
