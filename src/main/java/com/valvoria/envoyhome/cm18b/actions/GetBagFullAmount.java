/*
 * Reads the bag full amount from a CM18B and stores the response for getResult.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;

import java.rmi.RemoteException;

public class GetBagFullAmount extends Cm18BAction {

	public static final String NAME = "Get Bag Full Amount";
	
	private CM18BGetBagFullAmountRsp result = null;

	public GetBagFullAmount(CM18B cm18B) {
		super(cm18B, NAME);
	}
	
	@Override
	public void perform() throws RemoteException {
		// Only RemoteException is declared here, unlike the sibling reads.
		result = getCm18B().getBagFullAmount();
	}
	
	public CM18BGetBagFullAmountRsp getResult() { return result; }
}
