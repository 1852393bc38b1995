package com.valvoria.envoy.cashdrv.communication;

import com.valvoria.envoy.comm.commlink.TCPClient;

/**
 * Class with TCP/IP implementation of CMMessage-Std.
 *
 */
public class CMTCP extends TCPClient {

	/**
	 * Adds nothing to TCPClient; SimplifiedProtocol tests for this type to decide whether a reply
	 * may arrive in pieces.
	 */
	public CMTCP(String ipAddress, int portNumber) {
		super(ipAddress, portNumber);
	}

}
