package com.qualelia.ebds.api.event;

/**
 * The Acceptor download is complete, or has failed.
 */
public class DownloadFinishEvent extends AcceptorEvent {
	private boolean success;
	
	/**
	 * The description stays "Download Finish" whatever the result, so check successful().
	 */
	public DownloadFinishEvent(Object source, boolean success) {
		super(source); 
		this.success = success;
		this.description = "Download Finish";
	}
	
	public boolean successful() {
		return this.success;
	}
}
