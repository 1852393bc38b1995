/*
 * Turns the receiver's by-position dispense parameters and device type into a serialized request,
 * sends it through the receiver and wraps the reply's binary string in a DispenseRsp. Constructing
 * it already sets the receiver's command name, so the receiver changes even if execute is never
 * called.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.cdu.protocol.requests.DispenseRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class Dispense implements ICommand {
	private Receiver receiver;
	private String name = "";
	public Dispense(Receiver receiver) {
		this.receiver = receiver;
		// The name is fixed here, but buildCmd reads the parameters again on each call.
		if (receiver.getDispenseByPositionPrm().isTestDispense()) {
			name = "Test Dispense";
		} else {
			name = "Dispense";
		}
		receiver.setCmdName(this.getName());
	}
	 
	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		DispenseRsp rsp = new DispenseRsp(receiver.dispense(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		DispenseRequest dispenseRequest = new DispenseRequest(receiver.getDispenseByPositionPrm(), receiver.getDeviceType());
		return new Bytestring(dispenseRequest.serialize());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

}
