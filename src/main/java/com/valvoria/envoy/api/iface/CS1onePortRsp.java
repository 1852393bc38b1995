package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * This response object is used to capture the port number reported by a
 * CS1one.
 * 
 * 
 */
@Deprecated
public class CS1onePortRsp extends CS1oneCommonRsp {

	private int port;

	/**
	 * The port is stored as given, with no range check.
	 */
	public CS1onePortRsp(CS1oneReplyCodes replyCode, int port) {
		super(replyCode);

		this.port = port;
	}

	public int getPortNumber() {
		return port;
	}
}
