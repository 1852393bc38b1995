package com.qualelia.ebds.api.event;

/** The Acceptor will not accept the inserted note and may have been returned to the user. But "Rejected" does not indicate 
 * whether the note has been returned or not. The Acceptor will send the "Returned" Event if the document has been returned.
 */
public class RejectedEvent extends AcceptorEvent {
	/**
	 * Does not say whether the note went back; wait for ReturnedEvent to be sure.
	 */
	public RejectedEvent(Object source) {
		super(source);
		this.description = "Rejected";
	}
}
