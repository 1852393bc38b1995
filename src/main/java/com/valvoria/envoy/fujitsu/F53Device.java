/*
 * Device model with a 20-note limit and short edge orientation, and the base type F56Device builds
 * on. After a response, it updates the shared FujitsuDeviceState's empty flags. The error code may
 * mark one of positions 1 to 8 empty. Cassette info then clears the flag where a cassette is not
 * near end.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;

public class F53Device extends FujitsuDevice {
	
	private static final int              MAX_NOTES          = 20;
	private static final EdgeOrientation  EDGE_ORIENTATION   = EdgeOrientation.SHORT;
	
	F53Device(String registeredName, FujitsuLink fujitsuLink, FujitsuDeviceState deviceState) {
		super(registeredName,fujitsuLink, MAX_NOTES, deviceState);
	}
	
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.FUJITSU_F53;
	}

	@Override
	public void updateEmptyCassettePositions(FujitsuCommonRsp rsp) { 
				
		FujitsuDeviceState deviceState = getDeviceState();
		F53Error errcode = F53Error.fromInt(rsp.getErrorCode()); 
								
		// E1100 to E4100 mark positions 1 to 4 and E1500 to E4500 mark 5 to 8, so E3100 marks
		// position 3; other codes reach the empty default.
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
		
		// An entry n in the set tests cassette info at n + 1; for entry 0, position 1 is cleared
		// when its info exists and is not near end.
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
	
}
