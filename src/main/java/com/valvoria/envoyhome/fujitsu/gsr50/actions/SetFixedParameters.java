/*
 * Sends a fixed-parameter setting to the GSR50 recycler and prints the end information of the
 * status response. A null response is reported as a failed operation. The parameter object must be
 * supplied through setFixedParamPrm before perform(); otherwise null is passed to the device.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class SetFixedParameters extends GSR50Action {		
	public static final String NAME = "Fixed Param";
	
	/**
	 * Holds the last value given to setFixedParamPrm, and every perform() reuses it, so repeated
	 * calls resend the same parameters.
	 */
	private SetFixedParametersPrm prm;
	
	public SetFixedParameters(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}
	
	public void setFixedParamPrm(SetFixedParametersPrm prm) {
		 this.prm = prm;
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		FujitsuStatusInfoRsp result = device().setFixedParameters(prm);
		
		if (result == null) {
			displayOperationResult(false, false);
		} else 
			displayEndInformation(result.getEndInformation());
	}
}
