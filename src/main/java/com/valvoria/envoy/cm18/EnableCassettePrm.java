/*
 * Parameter object that pairs a cassette identifier with an enable flag; both are fixed at
 * construction and read back only through the getters.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class EnableCassettePrm extends APIObject {
	private String		cassetteId;
	private boolean 	isEnabled;
	
	public EnableCassettePrm(String cassetteId, boolean isEnabled){
		this.cassetteId = cassetteId;
		this.isEnabled = isEnabled;
	}

	public String getCassetteId() {
		return cassetteId;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}

}
