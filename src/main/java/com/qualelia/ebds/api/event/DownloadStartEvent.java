/*
 * Download start event carrying the packet count given at construction, read back through
 * getPacketCount.
 */
package com.qualelia.ebds.api.event;

/** The Acceptor is downloading
 */ 
public class DownloadStartEvent extends AcceptorEvent {
	private int packetCount;
	
	public DownloadStartEvent(Object source, int packetCount) {
		super(source);
		this.packetCount = packetCount;
		this.description = "Download Start";
	}
	
	public int getPacketCount() {
		return this.packetCount;
	}
}
