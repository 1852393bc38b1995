/*
 * Within an open session, empties escrow into a chosen deposit module and keeps the cash data
 * response. refreshDepositModules fills the choices, canBePerformed waits for a non-empty pick,
 * and perform passes that pick to the device.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BDepositModule;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoyhome.cm18b.parameters.DepositModuleTargetParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class EmptyEscrow extends Cm18BSessionAction {

	public static final String NAME = "Empty Escrow";
	private static final String TOOLTIP = "A session must be opened first.";
	
	private DepositModuleTargetParameter parameter = new DepositModuleTargetParameter();
	private CM18CashDataRsp result = null;

	public EmptyEscrow(CM18B cm18B) {
		super(cm18B, NAME);
		// Parameter edits reach onChange, which this class inherits.
		parameter.setChangedListener(this::onChange);	
	}
	
	@Override
	public boolean hasParameters() { return true; }

	@Override
	public boolean canBePerformed() {
		String depositModuleTarget = parameter.getSelectedOption();
		// || binds before ?:, so this is false when the base check fails or the selected target
		// has length zero.
		return !(super.canBePerformed()) || (depositModuleTarget.length() == 0) ? false : true;
	}
	
	public void refreshDepositModules(List<CM18BDepositModule> depositModules) {
		parameter.refreshDepositModules(depositModules);
	}
	
	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters =
			new ArrayList<DeviceActionParameter<?>>(0);

		parameters.add(parameter);
		return parameters;
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException {
		String depositModuleTarget = parameter.getSelectedOption();
		// Unlike the escrow deposit actions, the whole target string is sent, not just its first
		// character.
		result = getCm18B().emptyEscrow(depositModuleTarget);
	}
	
	public CM18CashDataRsp getResult() { return result; }
	
	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

}
