/*
 * Triggers a mechanical reset of the GSR50 recycler and prints what comes back. A null response is
 * reported through displayOperationResult(false, false). Otherwise the end information is printed,
 * and the counter information follows only when displayEndInformation returns true.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class ResetHardware extends GSR50Action {		
	public static final String NAME = "Mechanical Reset";
	
	public ResetHardware(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		FujitsuRecyclerMechanicalResetRsp result = device().mechanicalReset();
		// Null is checked before any getter runs, so the response is never dereferenced when
		// absent.
		if (result == null) {
			displayOperationResult(false, false);
		} else if (displayEndInformation(result.getEndInformation())) {
			displayCounterInformation(result.getCounterInfo());
		}
	}
}
