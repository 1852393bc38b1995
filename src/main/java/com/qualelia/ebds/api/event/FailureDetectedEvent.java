package com.qualelia.ebds.api.event;

 /** The Acceptor is in the Failure condition. The Acceptor will not be able to accept another document until the failure condition is cleared.
 */
public class FailureDetectedEvent extends AcceptorEvent {
	/**
	 * No document is accepted until FailureClearedEvent arrives.
	 */
	public FailureDetectedEvent(Object source) {
		super(source);
		this.description = "Failure Detected";
	}
}
