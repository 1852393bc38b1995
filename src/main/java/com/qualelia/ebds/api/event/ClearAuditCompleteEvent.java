package com.qualelia.ebds.api.event;

/**
 * The Clear Audit function has completed, either successfully (all note counters on the Acceptor reset to zero) or with a failure.
 */
public class ClearAuditCompleteEvent extends AcceptorEvent {
	private boolean success;
	
	/**
	 * The description shows "Success" or "FAILURE" based on success, for example "Clear Audit
	 * Complete : FAILURE".
	 */
	public ClearAuditCompleteEvent(Object source, boolean success) {
		super(source); 
		this.success = success;
		this.description = "Clear Audit Complete : " + (success ? "Success" : "FAILURE");
	}
	
	public boolean successful() {
		return this.success;
	}
}
