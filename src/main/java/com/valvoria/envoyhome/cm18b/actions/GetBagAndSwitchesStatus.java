/*
 * Session-gated action that reads bag and switch status from a CM18B; the tooltip tells users that
 * a session must be open.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusRsp;

import java.rmi.RemoteException;

public class GetBagAndSwitchesStatus extends Cm18BSessionAction {

	public static final String NAME = "Get Bag and Switches Status";
	private static final String TOOLTIP = "A session must be opened first.";

	private BagAndSwitchesStatusRsp result = null;
	
	public GetBagAndSwitchesStatus(CM18B cm18B) {
		super(cm18B, NAME);
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		result = getCm18B().getBagAndSwitchesStatus();
	}
	
	/**
	 * Returns the last stored status, or null before any perform succeeds.
	 */
	public BagAndSwitchesStatusRsp getResult() { return result; }
	
	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

}
