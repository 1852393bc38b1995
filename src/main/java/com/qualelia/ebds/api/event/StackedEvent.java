package com.qualelia.ebds.api.event;

/** The note has been accepted, removed from the user by the transport, and is either stored safely in the cash box or is in the act of being stored safely.
 */
public class StackedEvent extends AcceptorEvent {
	/**
	 * The note may still be on its way into the cash box when this fires.
	 */
	public StackedEvent(Object source) {
		super(source);
		this.description = "Stacked";
	}
}
