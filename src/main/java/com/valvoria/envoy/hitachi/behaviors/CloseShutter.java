/*
 * Sends the Close Shutter request and wraps the reply. buildCmd serializes a CloseShutterRequest
 * built from the receiver's retry flag. execute sends it through receiver.closeShutter and wraps
 * the binary-string reply in an OpenCloseRsp, the same response type the open-shutter path uses.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.OpenCloseRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.CloseShutterRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Close Shutter.
 * 
 */
public class CloseShutter implements ICommand {
	
	private static final String NAME = "Close Shutter Command";
	private Receiver receiver;
	public CloseShutter(Receiver receiver) {
		this.receiver = receiver;
		this.receiver.setCmdName(this.getName());
	}

	@Override
	public Serializable execute() throws APICommandException {
		return new OpenCloseRsp (receiver.closeShutter(buildCmd()).toBinaryStr());
	}

    @Override
	public Bytestring buildCmd() {
		// The retry flag is taken from the receiver when the command is built, so it must be set
		// there before execute is called.
		CloseShutterRequest closeRequest = new CloseShutterRequest(receiver.getRetryCloseShutter());
		return new Bytestring(closeRequest.serialize());
	}

	@Override
	public String getName() {
		return NAME;
	}

}
