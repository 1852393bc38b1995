package com.qualelia.ebds.api.event;

/**
 * The Cash Box has been attached.
 */
public class CashBoxAttachedEvent extends AcceptorEvent {
	/**
	 * Paired with CashBoxRemovedEvent.
	 */
	public CashBoxAttachedEvent(Object source) { 
		super(source);
		this.description = "Cash Box Attached";
	}
}
