/*
 * Variant of F53Device that reuses its 20-note limit, short edge orientation and empty-position
 * logic, reporting its own device type and adding transport and retrieve operations. Each
 * operation stores its parameters on the receiver before building the behavior around it, then
 * casts the result to FujitsuCommonRsp.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.fujitsu.behaviors.Retrieve;
import com.valvoria.envoy.fujitsu.behaviors.Transport;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;

public class F56Device extends F53Device {
	
	F56Device(String registeredName, FujitsuLink fujitsuLink, FujitsuDeviceState deviceState) {
		super(registeredName, fujitsuLink, deviceState);
	}
	
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.FUJITSU_F56;
	}
	
	FujitsuCommonRsp transportBills(FujitsuTransportPrm parameters) {
		
		// Transport receives only the receiver, so the parameters must be set on it first.
		getReceiver().setFujitsuTransportPrm(parameters);
		Transport transport = new Transport(getReceiver());
		return (FujitsuCommonRsp)transport.execute();
	}
	
	FujitsuCommonRsp retrieveBills(FujitsuRetrievePrm parameters) {
		
		getReceiver().setFujitsuRetrievePrm(parameters);
		Retrieve retrieve = new Retrieve(getReceiver());
		return (FujitsuCommonRsp)retrieve.execute();
	}	
}
