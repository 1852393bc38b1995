package com.qualelia.ebds.api.event;

/**
 * The Acceptor is downloading. The previous data packet number received reports packet number as 
 * part of an earlier response, POLL, or ACK.
 */
public class DownloadProgressEvent extends AcceptorEvent {
	private int packetNumber;
	
	/**
	 * packetNumber is stored as given, with no range check against the count from
	 * DownloadStartEvent.
	 */
	public DownloadProgressEvent(Object source, int packetNumber) {
		super(source);
		this.packetNumber = packetNumber;
		this.description = "Download Progress";
	}
	
	public int getPacketNumber() {
		return this.packetNumber;
	}
}
