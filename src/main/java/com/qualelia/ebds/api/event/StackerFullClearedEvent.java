package com.qualelia.ebds.api.event;

/** The Stacker has resumed from the Stacker Full state
 */
public class StackerFullClearedEvent extends AcceptorEvent {
	/**
	 * Ends the state begun by StackerFullEvent.
	 */
	public StackerFullClearedEvent(Object source) { 
		super(source); 
		this.description = "Stacker Full Cleared";
	}
}
