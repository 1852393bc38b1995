/*
 * Sends an identification read to the GSR50 recycler with a date-time parameter supplied
 * beforehand and prints the outcome. A null response is reported as a failed operation. Otherwise
 * the end information is printed, and the identification details follow only when
 * displayEndInformation returns true.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class ReadIdentification extends GSR50Action {		
	public static final String NAME = "Identification Read";
	
	/**
	 * Null until setDateTime is called; perform() sends whatever is stored, null included.
	 */
	private FujitsuDateTimePrm dateTime;
	
	public ReadIdentification(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}

	public void setDateTime(FujitsuDateTimePrm dateTime) {
		this.dateTime = dateTime;
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		
		// Unlike GetInformation, only the identification block is printed here, with no status
		// information.
		FujitsuRecyclerIdRsp result = device().identificationRead(dateTime);
		
		if (result == null) {
			displayOperationResult(false, false);
		} else if (displayEndInformation(result.getEndInformation())) {
			display(null);
			displayIdentificationInformation(result.getIdInfo());
		}
	}
}
