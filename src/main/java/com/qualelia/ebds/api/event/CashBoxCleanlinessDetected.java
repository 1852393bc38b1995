package com.qualelia.ebds.api.event;

import com.qualelia.ebds.api.pub.CashBoxCleanlinessEnum;

/**
 * The Acceptor has reported the cleanliness level of the Cash Box.
 */
public class CashBoxCleanlinessDetected extends AcceptorEvent {
	private CashBoxCleanlinessEnum value;
	
	/**
	 * value must not be null, because the description calls toString on it and a null throws
	 * NullPointerException.
	 */
	public CashBoxCleanlinessDetected(Object source, CashBoxCleanlinessEnum value) { 
		super(source);
		this.value = value;
		this.description = String.format("Cash Box Cleanliness - %s", value.toString());
	}
	
	public CashBoxCleanlinessEnum getValue() {
		return this.value;
	}
}
