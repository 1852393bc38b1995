package com.qualelia.ebds.api.event;

/**
 * The Acceptor has signaled that it is restarting download. 
 */
public class DownloadRestartEvent extends AcceptorEvent {
	/**
	 * Followed by a new run of download events.
	 */
	public DownloadRestartEvent(Object source) {
		super(source);
		this.description = "Download Restart";
	}
}
