/*
 * Writes settings to the device. The receiver's set-information parameters and device type are
 * serialized into a request and sent through the receiver's setInformation call, and the reply's
 * binary string is wrapped in a generic Response. The constructor sets the receiver's command
 * name.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.cdu.protocol.requests.SetInformationRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class SetInformation implements ICommand {
	private static final String NAME = "Set Information";
	private Receiver receiver;

	public SetInformation(Receiver receiver) {
		this.receiver = receiver;
		receiver.setCmdName(getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		Response rsp = new Response(receiver.setInformation(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		// The parameters are read from the receiver at build time, so they must be set on it
		// before execute is called.
		SetInformationRequest setInformationRequest = new SetInformationRequest(receiver.getSetInformationPrm(), receiver.getDeviceType());
		return new Bytestring(setInformationRequest.serialize());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}

}
