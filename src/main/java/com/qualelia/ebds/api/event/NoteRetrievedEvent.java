package com.qualelia.ebds.api.event;

/**
 * The Acceptor has successfully returned the note to the user that was being held in escrow. A Note Retrieved response will also 
 * be returned as the response to a Retrieve Note command.
 */
public class NoteRetrievedEvent extends AcceptorEvent {
	/**
	 * Also sent as the reply to a Retrieve Note command, so it may not mean the user acted.
	 */
	public NoteRetrievedEvent(Object source) { 
		super(source); 
		this.description = "Note Retrieved";
	}
}
