package com.qualelia.ebds.api.event;

 /** The Acceptor has returned the note to the user. This command can be generated in response to an Escrow Response or a Status Response. 
 * Returned is also generated when a note is recognized as bad by the Acceptor and the Acceptor returns the note to the user.
 */
public class ReturnedEvent extends AcceptorEvent {
	/**
	 * Fired both after a host return and after the Acceptor rejects a bad note on its own.
	 */
	public ReturnedEvent(Object source) {
		super(source);
		this.description = "Returned";
	}
}
