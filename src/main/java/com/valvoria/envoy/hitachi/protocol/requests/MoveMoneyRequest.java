/*
 * Base for checksummed money-moving requests that adds reject-destination encoding.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

public abstract class MoveMoneyRequest extends HitachiRequest {
	
	/**
	 * A null destination throws APICommandException with BADPARAMETER. An empty or unlisted name
	 * is encoded as 0x00, while "Deposit Rejects" gives 0x03.
	 */
	public byte convertRejectDestination(String rejectDestination) {
		byte rejectDestData = 0x00;
		if (rejectDestination == null){
			throw new APICommandException(EnvoyError.BADPARAMETER, "Reject destination parameter has not been set.");
		}else if(!rejectDestination.isEmpty()) {
			switch(rejectDestination) {
			case "Notes left in Cash Slot" : rejectDestData = 0x01; break;
			case "Dispense Rejects" : rejectDestData = 0x02; break;
			case "Deposit Rejects" : rejectDestData = 0x03; break;
			}
		}
		
		return rejectDestData;
	}

}
