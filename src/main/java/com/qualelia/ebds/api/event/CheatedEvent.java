package com.qualelia.ebds.api.event;

/**
 * The note has been returned after a security violation has occurred during the Acceptor's validation of the note. A Cheated event will generally occur when the note being validated shows some evidence of tampering.
 */
public class CheatedEvent extends AcceptorEvent {
	/**
	 * The note is returned to the user; this event marks why it was returned.
	 */
	public CheatedEvent(Object source) { 
		super(source); 
		this.description = "Cheated";
	}
}
