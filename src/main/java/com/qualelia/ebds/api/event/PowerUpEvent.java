package com.qualelia.ebds.api.event;

/**
 * The Acceptor will power-up but is not ready for host commands.
 */
public class PowerUpEvent extends AcceptorEvent {
	/**
	 * Host commands are not yet accepted; wait for PowerUpCompleteEvent.
	 */
	public PowerUpEvent(Object source) { 
		super(source); 
		this.description = "Power Up";
	}
}
