package com.qualelia.ebds.api.event;

/** The Acceptor has resumed from the Pause condition
 */
public class PauseClearedEvent extends AcceptorEvent {
	/**
	 * Ends the state begun by PauseDetectedEvent.
	 */
	public PauseClearedEvent(Object source) {
		super(source);
		this.description = "Pause Cleared";
	}
}
