/*
 * Callback that AcceptorEventSource invokes on a background thread for each fired event.
 */
package com.qualelia.ebds.api.event;

import java.util.EventListener;

public interface AcceptorEventListener extends EventListener {
	public void acceptorEventOccurred(AcceptorEvent evt);
}
