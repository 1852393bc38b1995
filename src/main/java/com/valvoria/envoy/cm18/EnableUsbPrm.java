/*
 * Parameter object that pairs a USB port identifier with an enable flag, set once by the
 * constructor and read back through the getters.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class EnableUsbPrm extends APIObject {
	private String		usbPort;
	private boolean 	isEnabled;
	
	public EnableUsbPrm(String usbPort, boolean isEnabled){
		this.usbPort = usbPort;
		this.isEnabled = isEnabled;
	}

	public String getUsbPort() {
		return usbPort;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
}
