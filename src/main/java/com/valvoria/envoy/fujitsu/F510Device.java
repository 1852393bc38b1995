/*
 * Device model with a 60-note limit and long edge orientation. Besides updating the shared
 * FujitsuDeviceState's empty flags from a response, it adds transport and retrieve operations.
 * Both operations store their parameters on the receiver from getReceiver() and then run a
 * behavior built around that same receiver. The result is cast to FujitsuCommonRsp.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.F510Error;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.fujitsu.behaviors.Retrieve;
import com.valvoria.envoy.fujitsu.behaviors.Transport;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;

public class F510Device extends FujitsuDevice {
	
	private static final int              MAX_NOTES          = 60;
	private static final EdgeOrientation  EDGE_ORIENTATION   = EdgeOrientation.LONG;


	F510Device(String registeredName, FujitsuLink fujitsuLink, FujitsuDeviceState deviceState) {
		super(registeredName, fujitsuLink, MAX_NOTES, deviceState);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.FUJITSU_F510;
	}
	
	@Override
	public void updateEmptyCassettePositions(FujitsuCommonRsp rsp) { 
		
		F510Error errcode = F510Error.fromInt(rsp.getErrorCode()); 
		FujitsuDeviceState deviceState = getDeviceState();
								
		// Eight codes map to positions 1 to 8: E1100 to E4100 give 1 to 4 and E1500 to E4500 give
		// 5 to 8, so E2500 marks position 6 empty; any other code changes nothing here.
		switch(errcode) {
			case E1100:
				deviceState.setPosEmpty(1,true);
				break;
			case E2100:
				deviceState.setPosEmpty(2,true);
				break;
			case E3100:
				deviceState.setPosEmpty(3,true);
				break;
			case E4100:
				deviceState.setPosEmpty(4,true);
				break;
			case E1500:
				deviceState.setPosEmpty(5,true);
				break;
			case E2500:
				deviceState.setPosEmpty(6,true);
				break;
			case E3500:
				deviceState.setPosEmpty(7,true);
				break;
			case E4500:
				deviceState.setPosEmpty(8,true);
				break;
			default:
				//Note : No default works on purpose
		}
		
		// Entry n in the empty set looks up cassette info at n + 1 and clears that position when
		// the info exists and is not near end; absent info keeps the flag.
		for (Integer position : deviceState.getEmptyPosSet()) {
			int pos = position + 1;
			if ((rsp.getCassetteInfo(pos) != null) && !(rsp.getCassetteInfo(pos).isNearEnd())) {						
					deviceState.setPosEmpty(pos,false);						
			}
		}
	}
	
	@Override
	public EdgeOrientation getEdgeOrientation() {
		return EDGE_ORIENTATION;
	}
	
	FujitsuCommonRsp transportBills(FujitsuTransportPrm parameters) throws APICommandException {
		
		// Transport is given only the receiver, so the parameters have to be stored on it before
		// execute runs.
		getReceiver().setFujitsuTransportPrm(parameters);
		Transport transport = new Transport(getReceiver());
		return (FujitsuCommonRsp)transport.execute();
	}
	
	FujitsuCommonRsp retrieveBills(FujitsuRetrievePrm parameters) throws APICommandException {
		
		// Same order as transport: set the retrieve parameters first, then build and execute the
		// behavior on that receiver.
		getReceiver().setFujitsuRetrievePrm(parameters);
		Retrieve retrieve = new Retrieve(getReceiver());
		return (FujitsuCommonRsp)retrieve.execute();
	}
}
