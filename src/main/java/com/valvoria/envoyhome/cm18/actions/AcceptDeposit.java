/*
 * Wraps the device's accept-deposit command as a session-bound action. The inherited session flag
 * gates canBePerformed, perform stores the deposit totals reply, and getResult hands that stored
 * reply back afterwards.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

public class AcceptDeposit extends Cm18SessionAction {

	public static final String NAME = "Accept Deposit";

	private static final String TOOLTIP = "A session must be opened first.";

	/**
	 * Stays null until perform has returned a reply.
	 */
	private CM18DepositTotalsResponse result;

	public AcceptDeposit(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		this.result = getCm18().acceptDeposit();
	}

	public CM18DepositTotalsResponse getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
