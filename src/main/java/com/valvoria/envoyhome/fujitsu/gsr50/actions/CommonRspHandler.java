package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * This isn't really an action but a response handler for any action that 
 * doesn't have a response of interest.
 */
public class CommonRspHandler extends GSR50Action {
	public CommonRspHandler(IGSR50 device, ConsoleOutput output) {
		super(device, output);
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		// Returns null because this handler is not meant to be listed or chosen as an action by
		// name.
		return null;
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {}
	
	/**
	 * Prints out the status information if the response provides it. 
	 */
	public void onFujitsuCommonRsp(FujitsuCommonRsp commonRsp) {
		// Only status-info responses carry status to show; any other common response is accepted
		// and nothing is printed.
		if(commonRsp instanceof FujitsuStatusInfoRsp) {
			displayStatusInfoRsp((FujitsuStatusInfoRsp) commonRsp);
		}
	}
}
