/*
 * Queries sensor state. A request built from the receiver's device type is sent through the
 * receiver's sensorStatus call, and the reply's binary string is wrapped in a SensorStatusRsp.
 * Constructing the object sets the receiver's command name.
 */
package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.SensorStatusRsp;
import com.valvoria.envoy.cdu.protocol.requests.SensorStatusRequest;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public class SensorStatus implements ICommand {
	private static final String NAME = "Sensor Status";
	private Receiver receiver;
	public SensorStatus(Receiver receiver) {
		this.receiver = receiver;
		receiver.setCmdName(getName());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#execute()
	 */
	@Override
	public Serializable execute() throws APICommandException {
		SensorStatusRsp rsp = new SensorStatusRsp(receiver.sensorStatus(buildCmd()).toBinaryStr());
		return rsp;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#buildCmd()
	 */
	@Override
	public Bytestring buildCmd() {
		// A new request is created on every call, so it reflects the device type the receiver
		// holds at that moment.
		SensorStatusRequest sensorStatusRequest = new SensorStatusRequest(receiver.getDeviceType());
		return new Bytestring(sensorStatusRequest.serialize());
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.cdu.behaviors.ICommand#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}

}
