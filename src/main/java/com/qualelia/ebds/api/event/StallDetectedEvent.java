package com.qualelia.ebds.api.event;

/** The Acceptor is in the Stall condition. The Stall condition is a temporary condition that is automatically cleared when the 
 * Acceptor has accepted and stored the note or the user has regained possession of the note. If the note is successfully secured, 
 * a stacked response, parameter 1 will be sent to the host. If the note was returned to the user, then a returned response will 
 * be sent instead. The Acceptor will not be able to accept another document until the stall condition is cleared.
 */
public class StallDetectedEvent extends AcceptorEvent {
	/**
	 * Clears on its own: either Stacked, meaning the note was secured, or Returned, meaning the
	 * user took it back, follows. No document is accepted until then.
	 */
	public StallDetectedEvent(Object source) {
		super(source);
		this.description = "Stall Detected";
	}
}
