/*
 * Combines the receiver's by-position dispense and dimension parameters with its device type into
 * a multi-dispense request. It sends the request through the receiver's multiDispense call and
 * wraps the reply's binary string in the same DispenseRsp type that single dispense uses.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.cdu.protocol.requests.MultiDispenseRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class MultiDispense implements ICommand {
	private Receiver receiver;
	private String name = "";
	public MultiDispense(Receiver receiver) {
		this.receiver = receiver;
		// Unlike Dispense, the label does not depend on any test flag, and it is pushed to the
		// receiver before the constructor returns.
		name = "Multi-Dispense";
		receiver.setCmdName(this.getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		DispenseRsp rsp = new DispenseRsp(receiver.multiDispense(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		MultiDispenseRequest dispenseRequest = new MultiDispenseRequest(receiver.getDispenseByPositionPrm(), receiver.getDimensionByPositionPrm(), receiver.getDeviceType());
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
