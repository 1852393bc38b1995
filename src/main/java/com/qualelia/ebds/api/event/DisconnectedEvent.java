package com.qualelia.ebds.api.event;

/**
 * The Acceptor has been disconnected, either deliberately or because of an error or a power interruption.
 */
public class DisconnectedEvent extends AcceptorEvent {
	/**
	 * Covers deliberate and error disconnects alike.
	 */
	public DisconnectedEvent(Object source) { 
		super(source); 
		this.description = "Disconnected";
	}
}
