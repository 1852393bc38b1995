/*
 * Combines session gating with a cassette-list listener, so concrete subclasses must implement
 * onCassettesUpdated.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.listeners.CassettesUpdatedListener;

public abstract class Cm18CassettesAction extends Cm18SessionAction implements CassettesUpdatedListener {

	protected Cm18CassettesAction(ICM18Device cm18, String name) {
		super(cm18, name);
	}
}
