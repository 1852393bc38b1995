package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * The GetSessionTimeout response.
 */
@Deprecated
public class SessionTimeoutRsp extends CommonRsp {
	/**
	 * Stored as passed in; no range check is made here, unlike SetSessionTimeoutPrm.
	 */
	private int sessionTimeout;
	
	/**
	 * Construct a SessionTimeoutRsp.
	 * @param replyCode The reply code for the call.
	 * @param sessionTimeout The session timeout.
	 */
	public SessionTimeoutRsp(CS1oneReplyCodes replyCode, int sessionTimeout) {
		super(replyCode);
		this.sessionTimeout = sessionTimeout;
	}

	/**
	 * @return The session timeout.
	 */
	public int getSessionTimeout() {
		return this.sessionTimeout;
	}
}
