/*
 * Takes no parameters; it reads the bag almost-full limit from a CM18B and stores the response for
 * getResult.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;

import java.rmi.RemoteException;

public class GetBagAlmostFullLimit extends Cm18BAction {

	public static final String NAME = "Get Bag Almost Full Limit";
	
	private GetBagAlmostFullLimitRsp result = null;

	public GetBagAlmostFullLimit(CM18B cm18B) {
		super(cm18B, NAME);
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException {
		result = getCm18B().getBagAlmostFullLimit();
	}
	
	/**
	 * Null until perform has completed without throwing.
	 */
	public GetBagAlmostFullLimitRsp getResult() { return result; }
}
