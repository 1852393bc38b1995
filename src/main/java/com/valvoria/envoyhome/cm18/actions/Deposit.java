/*
 * Starts a deposit on the device while a session is open and keeps the device's deposit reply for
 * getResult. Until perform succeeds, the stored reply stays null.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

public class Deposit extends Cm18SessionAction {

	public static final String NAME = "Deposit";

	private static final String TOOLTIP = "A session must be opened first.";

	private CM18DepositRsp result;

	public Deposit(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		this.result = getCm18().deposit();
	}

	public CM18DepositRsp getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
