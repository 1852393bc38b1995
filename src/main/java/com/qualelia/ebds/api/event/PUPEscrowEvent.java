package com.qualelia.ebds.api.event;

/** A good note is being held in escrow. A decision to return or stack must be made (by received commands) for the accepted note, 
 * or it will be returned. The time (client immediately responds with return or stack response) the note being held should be 
 * minimized by the client, if possible. The Acceptor will respond with a invalid command boundary or one of the following events 
 * in response to an erroneous escrow response by the client: returned, stacked, or a jam code event.
 */
 public class PUPEscrowEvent extends AcceptorEvent {
	/**
	 * Without a prompt stack or return command the note is returned, so listeners should answer
	 * quickly; a wrong response can lead to Returned, Stacked or a jam event.
	 */
	public PUPEscrowEvent(Object source) {
		super(source);
		this.description = "PUP Escrow";
	}
}
