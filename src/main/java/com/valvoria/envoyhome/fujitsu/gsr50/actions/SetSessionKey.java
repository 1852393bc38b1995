/*
 * Asks the GSR50 recycler to set its session key and prints the end information of the response. A
 * null response is reported as a failed operation instead.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class SetSessionKey extends GSR50Action {		
	public static final String NAME = "Set Session Key";
	
	public SetSessionKey(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		
		// Takes no argument, unlike the date-time and fixed-parameter actions.
		FujitsuRecyclerSetKeyRsp result = device().setSessionKey();
		
		// Handling null first keeps getEndInformation from ever being called on a missing
		// response.
		if (result == null) {
			displayOperationResult(false, false);
		} else 
			displayEndInformation(result.getEndInformation());
	}
}
