package com.qualelia.ebds.api.event;

/** The Acceptor is in the Jam condition. The Acceptor will not be able to accept another document until the jam condition is cleared.
 */
public class JamDetectedEvent extends AcceptorEvent {
	/**
	 * No document is accepted until JamClearedEvent arrives.
	 */
	public JamDetectedEvent(Object source) {
		super(source);
		this.description = "Jam Detected";
	}
}
