package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoy.api.iface.CM18BDepositModule;
import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

import java.util.List;

/**
 * UI-friendly selection of available Deposit Modules to target for a currency transfer.
 */
public class DepositModuleTargetParameter extends SingleChoiceImpl {

	public DepositModuleTargetParameter() {
		reset();
	}


	/**
	 * Refreshes the list of deposit modules this may target.
	 * @param depositModules Deposit modules to refresh listing with.
	 */
	public void refreshDepositModules(List<CM18BDepositModule> depositModules) {
		// The selection is reset before the options are replaced, so a choice that no longer
		// exists cannot stay selected. Each option is the module's id as a string.
		reset();
		clearOptionsList();
		for (CM18BDepositModule depositModule : depositModules) {
			addOption(String.valueOf(depositModule.getDepositModule()));
		}
	}

	@Override
	public String getName() {
		return "Deposit Module";
	}
}
