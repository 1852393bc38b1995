package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * The SetOperatingMode parameters.
 */
@Deprecated
public class SetOperatingModePrm extends APIObject implements Serializable {
	private boolean enabled;
	
	/**
	 * Construct a SetOperatingMode command parameters object.
	 * @param enabled If true, enable the device;
	 * otherwise, disable it.
	 */
	public SetOperatingModePrm(boolean enabled) {
		// The flag alone is stored; turning it into a device command is left to the caller.
		this.enabled = enabled;
	}
	
	/**
	 * Get the enabled flag.
	 * @return The enabled flag.
	 */
	public boolean getEnabled() {
		return this.enabled;
	}
}
