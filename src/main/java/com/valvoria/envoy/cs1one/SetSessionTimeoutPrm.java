package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * The SetSessionTimeout parameters.
 */
@Deprecated
public class SetSessionTimeoutPrm extends APIObject implements Serializable {
	/**
	 * This is the maximum session timeout.
	 */
	public static final int MAXIMUM_SESSION_TIMEOUT = 999;
	
	private int sessionTimeout;
	
    /**
     * Construct a SetSessionTimeoutPrm. 
     * @param sessionTimeout The session timeout, from 0 to MAXIMUM_SESSION_TIMEOUT. 
     */
    public SetSessionTimeoutPrm(int sessionTimeout) {
        // Zero is allowed; only negatives are rejected.
        if (sessionTimeout < 0) {
            throw new IllegalArgumentException("Cannot set a negative session timeout.");
        }
        // The maximum itself is accepted: 999 passes and 1000 throws.
        if (MAXIMUM_SESSION_TIMEOUT < sessionTimeout) {
            throw new IllegalArgumentException("Cannot set an excessive session timeout.");
        }
        this.sessionTimeout = sessionTimeout;
    }
    
    /**
     * @return The session timeout.
     */
    public int getSessionTimeout() {
        return this.sessionTimeout;
    }
}
