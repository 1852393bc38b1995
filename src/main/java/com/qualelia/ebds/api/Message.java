/*
 * Holds one queued command: the payload bytes to send, whether the caller waits on the reply queue
 * for its answer, a description, and whether the reply read is skipped after sending.
 */
package com.qualelia.ebds.api;

public class Message {
	private byte[] payload = null;
	private boolean synchronous = false;
	private String description = "";
	private boolean noReplyExpected;

	public Message(byte[] payload, boolean isSynchronous, String description, boolean noReplyExpected){
		this.payload = payload;
		this.synchronous = isSynchronous;
		this.description = description;
		this.noReplyExpected = noReplyExpected;
	}
	public boolean isSynchronous(){
		return synchronous;
	}

	public byte[] getPayload(){
		return payload;
	}
	public String getDescription(){
		return description;
	}

	public boolean isNoReplyExpected() {
		return noReplyExpected;
	}

}
