/*
 * Result of running a command: reply code information, which is required, and optional response
 * text.
 */
package com.valvoria.envoy.cashdrv.command;

import java.io.Serializable;

public class Response implements Serializable {
	
	private ReplyCodeInfo replyCodeInfo;
	
	private String response;
	
	public Response( ReplyCodeInfo replyCodeInfo ) {
		// Fails at construction, so getReplyCodeInfo never returns null.
		if ( replyCodeInfo == null )
			throw new IllegalArgumentException("Reply code information cannot be null.");
		
		this.replyCodeInfo = replyCodeInfo;
	}
	
	public ReplyCodeInfo getReplyCodeInfo() {
		return replyCodeInfo;
	}
	
	public void setResponse( String rsp ) {
		// The response text is not checked, and it stays null until this method is called.
		this.response = rsp;
	}
	
	public String getResponse() {
		return response;
	}	
}
