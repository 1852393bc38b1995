package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;

import java.rmi.RemoteException;

/**
 * Opens the connected bag door.
 */
public class OpenBagDoor extends Cm18BAction {

	public static final String NAME = "Open Bag Door";

	/**
	 * The result from performing this action.
	 */
	private CM18CashDataRsp result;


	public OpenBagDoor(CM18B cm18B) {
		super(cm18B, NAME);
	}


	@Override
	public void perform() throws RemoteException, APICommandException {
		// Stores the device response so getResult can return it after the call. It stays null
		// until perform has run once.
		result = getCm18B().openBagDoor();
	}

	/**
	 * @return Result from performing this action.
	 */
	public CM18CashDataRsp getResult() {
		return result;
	}
}
