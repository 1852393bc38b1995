/*
 * Sends an escrow deposit to a chosen escrow module on a CM18B and stores the deposit response.
 * The target choices come from refreshEscrowModules, and only the first character of the selected
 * option reaches the device.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BDepositResponse;
import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoyhome.cm18b.parameters.EscrowModuleTargetParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DepositEscrow extends Cm18BAction {

	public static final String NAME = "Deposit Escrow";
	private static final String TOOLTIP = "Get Cash Data must be executed first.";

	private EscrowModuleTargetParameter parameter = new EscrowModuleTargetParameter();
	private CM18BDepositResponse result = null;
	
	public DepositEscrow(CM18B cm18B) {
		super(cm18B, NAME);
		parameter.setChangedListener(this::onChange);	
	}

	@Override
	public boolean hasParameters() { return true; }
	
	@Override
	public boolean canSetParameters() {
		// Returns false until at least one escrow module has been loaded.
		return 0 < parameter.getOptionsListCount();
	}
	
	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		// A new list is built on each call, but it always holds the same single parameter object.
		List<DeviceActionParameter<?>> parameters =
			new ArrayList<DeviceActionParameter<?>>(0);

		parameters.add(parameter);
		return parameters;
	}
	
	public void refreshEscrowModules(List<CM18BEscrowModule> escrowModules) {
		parameter.refreshEscrowModules(escrowModules);
	}
	
	@Override
	public boolean canBePerformed() {
		String depositModuleTarget = parameter.getSelectedOption();
		// False when the base check fails or when no option, or an empty one, is selected.
		return !(super.canBePerformed()) || (depositModuleTarget == null || depositModuleTarget.length() == 0)
				? false
				: true;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		char escrowTarget = parameter.getSelectedOption().charAt(0);
		// If the device call throws, result keeps its previous value.
		result = getCm18B().depositEscrow(escrowTarget);
	}
	
	public CM18BDepositResponse getResult() { return result; }
	
	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

}
