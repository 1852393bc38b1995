/*
 * Parameter object holding a single active-banks string, set by the constructor and read back
 * through its getter.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class SetActiveBanksPrm extends APIObject{
	private String activeBanks;

	public SetActiveBanksPrm(String activeBanks){
		this.activeBanks = activeBanks;
	}
	
	public String getActiveBanks() {
		return activeBanks;
	}
}
