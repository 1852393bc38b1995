/*
 * Reads the device version. The request uses no receiver state, not even the device type; it is
 * serialized and sent through the receiver's version call, and the reply's binary string is
 * wrapped in a VersionRsp.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;
import com.valvoria.envoy.cdu.protocol.requests.VersionRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class Version implements ICommand {
	private static final String NAME = "Version Read";
	private Receiver receiver;
	public Version(Receiver receiver) {		
		this.receiver = receiver;
		// The command name is set on the receiver at construction, before any request is sent.
		receiver.setCmdName(getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		VersionRsp rsp = new VersionRsp(receiver.version(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		VersionRequest versionRequest = new VersionRequest();
		return new Bytestring(versionRequest.serialize());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}

}
