/*
 * Parameter object carrying a session side character and a password, fixed at construction and
 * returned by the getters.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class OpenSessionPrm extends APIObject{
	private char	side;
	private String	password;
	
	public OpenSessionPrm(char side, String password){
		this.side = side;
		this.password = password;
	}
	
	public char getSide() {
		return side;
	}

	public String getPassword() {
		return password;
	}	
}
