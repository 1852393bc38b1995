/*
 * Runs a software reset on the GSR50 recycler with a date-time parameter set in advance. Only the
 * end information of the status response is printed, and a null response is reported as a failed
 * operation.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class ResetSoftware extends GSR50Action {		
	public static final String NAME = "Software Reset";
	
	/**
	 * Null until setDateTime runs; perform() sends the stored value as is, null included.
	 */
	private FujitsuDateTimePrm dateTime;
	
	public ResetSoftware(IGSR50 device, ConsoleOutput output) {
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
		
		FujitsuStatusInfoRsp result = device().softwareReset(dateTime);
		
		// The boolean from displayEndInformation is ignored here because nothing else is printed
		// after it.
		if (result == null) {
			displayOperationResult(false, false);
		} else 
			displayEndInformation(result.getEndInformation());
	}
}
