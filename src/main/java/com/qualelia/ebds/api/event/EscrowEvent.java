package com.qualelia.ebds.api.event;

/**
 * The Acceptor is waiting for host instructions to either stack or return the note in escrow.
 */
public class EscrowEvent extends AcceptorEvent {
	/**
	 * The host must answer with stack or return.
	 */
	public EscrowEvent(Object source) { 
		super(source); 
		this.description = "Escrow";
	}
}
