/*
 * Requests cash data from the device while a session is open and keeps the reply for getResult.
 * The reply stays null until perform completes.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

public class GetCashData extends Cm18SessionAction {

	public static final String NAME = "Get Cash Data";

	private static final String TOOLTIP = "A session must be opened first.";

	private CM18CashDataRsp result;

	public GetCashData(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The stored reply is replaced only when the device call returns.
		this.result = getCm18().getCashData();
	}

	public CM18CashDataRsp getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
