/*
 * Gates an action on session state: the flag starts false, the session callbacks flip it, and each
 * flip calls onChange so listeners query canBePerformed again.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.listeners.SessionListener;

public abstract class Cm18SessionAction extends Cm18Action implements SessionListener {

	private boolean sessionOpen;

	protected Cm18SessionAction(ICM18Device cm18, String name) {
		super(cm18, name);
	}

	@Override
	public boolean canBePerformed() {
		return this.sessionOpen;
	}

	@Override
	public void onSessionOpened() {
		this.sessionOpen = true;
		onChange();
	}

	@Override
	public void onSessionClosed() {
		this.sessionOpen = false;
		onChange();
	}
}
