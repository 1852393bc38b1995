package com.qualelia.ebds.api.event;

import com.qualelia.ebds.api.Message;

/**
 * If SendMessage fails on the Acceptor itself, the event is fired to the
 * corresponding AcceptorListener, with the message sent.
 */
public class SendMessageFailureEvent extends AcceptorEvent {
	private Message _message;

	/**
	 * Carries the message that failed so the caller can resend or report it.
	 */
	public SendMessageFailureEvent(Object source, Message message) {
		super(source);
		this.description = "Failed To Send Message";
		_message = message;
	}

	public Message getMessage() {
		return _message;
	}
}
