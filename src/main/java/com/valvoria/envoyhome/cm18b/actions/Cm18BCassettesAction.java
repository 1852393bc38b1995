package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoyhome.cm18.actions.Cm18CassettesAction;

/**
 * Keeps the CM18B reference alongside the cassette base class, so subclasses can call CM18B
 * methods.
 */
abstract class Cm18BCassettesAction extends Cm18CassettesAction {

	private CM18B cm18B = null;
	
	/**
	 * The device goes to the superclass and into a typed field.
	 */
	Cm18BCassettesAction(CM18B cm18B, String name) {
		super(cm18B, name);
		this.cm18B = cm18B;
	}
	
	protected CM18B getCm18B() {
		return cm18B;
	}
	
}
