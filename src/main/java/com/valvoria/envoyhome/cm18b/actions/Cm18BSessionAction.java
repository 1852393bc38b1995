package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoyhome.cm18.actions.Cm18SessionAction;

/**
 * Session-gated CM18B base: it forwards the device to Cm18SessionAction and keeps a CM18B-typed
 * reference for subclass calls.
 */
abstract class Cm18BSessionAction extends Cm18SessionAction {

	private CM18B cm18B = null;
	
	Cm18BSessionAction(CM18B cm18B, String name) {
		super(cm18B, name);
		
		this.cm18B = cm18B;
	}
	
	protected CM18B getCm18B() {
		return cm18B;
	}
}
