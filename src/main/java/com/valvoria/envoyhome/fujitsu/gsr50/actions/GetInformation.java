/*
 * Reads the GSR50 recycler's identification using a newly constructed date-time parameter and
 * prints the result. A null response is reported as a failed operation. Otherwise the end
 * information is printed first, and only when that call returns true are the status and
 * identification blocks printed, with a display(null) call before each.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class GetInformation extends GSR50Action {		
	public static final String NAME = "Get Information";
	
	public GetInformation(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		
		// Sends a default-constructed FujitsuDateTimePrm, whereas ReadIdentification sends
		// whatever setDateTime stored.
		FujitsuRecyclerIdRsp result = device().identificationRead(new FujitsuDateTimePrm());
		
		if (result == null) {
			displayOperationResult(false, false);
		} else if (displayEndInformation(result.getEndInformation())) {
			display(null);
			displayStatusInformation(result.getRecyclerStatusInfo());
			display(null);
			displayIdentificationInformation(result.getIdInfo());
		}
	}
}
