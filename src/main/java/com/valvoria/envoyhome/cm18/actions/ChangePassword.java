/*
 * Sends an old and a new password to the device while a session is open. The two parameter objects
 * are created once and returned in a fresh list on each getParameters call. Whatever values the
 * user enters into them are read back by perform when the change command runs, and the device's
 * cash-data reply is kept for getResult.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.PasswordParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class ChangePassword extends Cm18SessionAction {

	public static final String NAME = "Change Password";

	private static final String TOOLTIP = "A session must be opened first.";

	private PasswordParameter oldPasswordParameter = new PasswordParameter("Old ");
	private PasswordParameter newPasswordParameter = new PasswordParameter("New ");

	private CM18CashDataRsp result;

	public ChangePassword(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.oldPasswordParameter);
		parameters.add(this.newPasswordParameter);
		return parameters;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The values are read when perform runs, not when the parameters were listed, so later
		// edits are picked up.
		String oldPassword = this.oldPasswordParameter.getValue();
		String newPassword = this.newPasswordParameter.getValue();
		this.result = getCm18().changePassword(oldPassword, newPassword);
	}

	public CM18CashDataRsp getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
