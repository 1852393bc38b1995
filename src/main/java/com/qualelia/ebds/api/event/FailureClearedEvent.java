package com.qualelia.ebds.api.event;

/** The Acceptor has resumed from the Failure condition
 */
public class FailureClearedEvent extends AcceptorEvent {
	/**
	 * Ends the state begun by FailureDetectedEvent.
	 */
	public FailureClearedEvent(Object source) {
		super(source);
		this.description = "Failure Cleared";
	}
}
