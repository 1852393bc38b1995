package com.qualelia.ebds.api.event;

/**
 * The Acceptor has power-up and is ready for host commands.
 */
public class PowerUpCompleteEvent extends AcceptorEvent {
	/**
	 * Only after this event may host commands be sent.
	 */
	public PowerUpCompleteEvent(Object source) { 
		super(source); 
		this.description = "Power Up Complete";
	}
}
