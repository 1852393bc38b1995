/*
 * Parameter object pairing a denomination string with a single enable character, both fixed at
 * construction and exposed through getters.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class SetConfigPrm extends APIObject{
	private String	denomination;
	private char	enable;
	
	public SetConfigPrm(String denomination, char enable){
		this.denomination = denomination;
		this.enable = enable;
	}
		
	public String getDenomination() {
		return denomination;
	}

	public char getEnable() {
		return enable;
	}
}
