package com.qualelia.ebds.api.event;

/**
 * The Acceptor has successfully connected to the PC, but is not available for use unless an interface is established.
 */
public class ConnectedEvent extends AcceptorEvent {
	/**
	 * Connection alone does not make the Acceptor usable.
	 */
	public ConnectedEvent(Object source) { 
		super(source); 
		this.description = "Connected";
	}
}
