/*
 * Sends an initialize request built only from the receiver's device type, then wraps the reply's
 * binary string in a generic Response. The constructor sets the receiver's command name to the
 * fixed label, so creating the object changes the receiver before any execute runs.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.cdu.protocol.requests.InitializeRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class Initialize implements ICommand {
	private static final String NAME = "Initialize";
	private Receiver receiver;

	public Initialize(Receiver receiver){
		this.receiver = receiver;
		receiver.setCmdName(getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		// buildCmd runs anew on each call, so every execute serializes a fresh request.
		Response rsp = new Response(receiver.initialize(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		InitializeRequest initializeRequest = new InitializeRequest(receiver.getDeviceType());
		return new Bytestring(initializeRequest.serialize());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}

}
