package com.qualelia.ebds.api.event;

/**
 * The Stacker is full. The Stacker must be emptied and the host may notify
 * user.
 */
public class StackerFullEvent extends AcceptorEvent {
	/**
	 * Stays in effect until the stacker is emptied.
	 */
	public StackerFullEvent(Object source) { 
		super(source); 
		this.description = "Stacker Full";
	}
}
