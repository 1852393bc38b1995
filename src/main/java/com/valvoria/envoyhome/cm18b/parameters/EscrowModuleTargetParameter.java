package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

import java.util.List;

/**
 * UI-friendly selection of available Escrow Modules to target for a currency transfer.
 */
public class EscrowModuleTargetParameter extends SingleChoiceImpl {

	public EscrowModuleTargetParameter() {
		reset();
	}


	/**
	 * Refreshes the list of escrow modules this may target.
	 * @param escrowModules Escrow modules to refresh listing with.
	 */
	public void refreshEscrowModules(List<CM18BEscrowModule> escrowModules) {
		// The selection is reset first and every option is rebuilt. An empty list leaves no choice
		// available, which getEscrowModuleTarget cannot handle.
		reset();
		clearOptionsList();
		for (CM18BEscrowModule escrowModule : escrowModules) {
			addOption(String.valueOf(escrowModule.getEscrowModule()));
		}
	}

	@Override
	public String getName() {
		return "Escrow Module";
	}
}
