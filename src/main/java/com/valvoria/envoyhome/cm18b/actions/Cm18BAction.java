/*
 * Base for CM18B actions: it hands the device to Cm18Action and keeps a CM18B-typed reference for
 * subclasses.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoyhome.cm18.actions.Cm18Action;

abstract class Cm18BAction extends Cm18Action {

	private CM18B cm18B = null;

	Cm18BAction(CM18B cm18B, String name) {
		super(cm18B, name);

		this.cm18B = cm18B;
	}
	
	protected CM18B getCm18B() {
		return cm18B;
	}
}
