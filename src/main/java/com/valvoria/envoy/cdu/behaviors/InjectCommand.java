/*
 * Sends a byte sequence taken from the receiver without building any protocol request, and returns
 * the reply's toString text instead of a response object.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

/**
 * Sends the raw command held by the Receiver as-is.
 */
public class InjectCommand implements ICommand {
	private static final String NAME = "Inject Cmnd";
	private Receiver receiver;
	private Bytestring command;

	@SuppressWarnings("static-access")
	public InjectCommand(Receiver receiver) {
		this.receiver = receiver;
		// Read once here, so buildCmd uses what this call returned and does not ask the receiver
		// again.
		command = receiver.getInjectedCommand();
		receiver.setCmdName(getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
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
