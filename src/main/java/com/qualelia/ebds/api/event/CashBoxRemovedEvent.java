/*
 * Event reporting the Cash Box removed, with a fixed description.
 */
package com.qualelia.ebds.api.event;

public class CashBoxRemovedEvent extends AcceptorEvent {
	public CashBoxRemovedEvent(Object source) { 
		super(source);
		this.description = "Cash Box Removed";
	}
}
