package com.qualelia.ebds.api.event;

/** The Acceptor has resumed from the Jam condition
 */
public class JamClearedEvent extends AcceptorEvent {
	/**
	 * Ends the state begun by JamDetectedEvent.
	 */
	public JamClearedEvent(Object source) {
		super(source);
		this.description = "Jam Cleared";
	}
}
