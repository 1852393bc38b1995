package com.qualelia.ebds.api.event;

/** The document in Escrow has been added to the stacked document count, meaning the document being held is believed by the 
 * Acceptor to be securely held in the cash-box. The Acceptor has exited the "Stall" condition. Once this status is reported, 
 * the Acceptor is ready to accept another document. This event is not delivered if the user returns the note. The host should 
 * notify the user if appropriate that the stacker-full condition occurred. Once the Acceptor has exited the stall condition and 
 * the user has been notified, the host must clear the stacker full condition once the stacker is emptied. See "CLEAR STACKER FULL" command.
 */
public class StallClearedEvent extends AcceptorEvent {
	/**
	 * Not delivered if the user takes the note back. After it, the Acceptor is ready again, but
	 * the host must still clear the stacker full condition once the stacker is emptied.
	 */
	public StallClearedEvent(Object source) {
		super(source);
		this.description = "Stall Cleared";
	}
}
