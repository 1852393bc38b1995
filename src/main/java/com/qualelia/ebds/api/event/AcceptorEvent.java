/*
 * Base acceptor event; subclasses set the protected description, which otherwise stays null.
 */
package com.qualelia.ebds.api.event;

import java.util.EventObject;

public class AcceptorEvent extends EventObject {
	protected String description;

	public AcceptorEvent(Object source) {
		super(source);
	}

	public String getDescription() {
		return description;
	}
}
