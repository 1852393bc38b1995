package com.qualelia.ebds.api.event;

/** The Acceptor is in the Pause condition. The Acceptor will not be able to accept another document until the pause condition is cleared.
 */
public class PauseDetectedEvent extends AcceptorEvent {
	/**
	 * No document is accepted until PauseClearedEvent arrives.
	 */
	public PauseDetectedEvent(Object source) {
		super(source);
		this.description = "Pause Detected";
	}
}
