/*
 * Issues a device force reset without needing a session, keeps the reply for getResult, and
 * reports parameters as not settable.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

public class ForceReset extends Cm18Action {

	public static final String NAME = "Force Reset";

	private CM18Rsp result;

	public ForceReset(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public boolean canSetParameters() {
		// The action has no parameters, which matches the inherited hasParameters of false.
		return false;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		this.result = getCm18().forceReset();
	}

	public CM18Rsp getResult() {
		return this.result;
	}
}
