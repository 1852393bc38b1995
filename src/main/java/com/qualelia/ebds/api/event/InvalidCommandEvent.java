package com.qualelia.ebds.api.event;

/**
 * An invalid command to the Acceptor has been detected. Note that valid commands are specific to the current Acceptor function state and interface option (PUP or PUP with Escrow and PUP with Status Polling). This event indicates that the command was received but is not valid in the current Acceptor function state or interface option. For example, a SET NOTE DENOMINATION command will generate an Invalid Command Boundary event if sent when the Acceptor is not in the Run function state. An EXTENDED INFORMATION REQUEST (XIR) command will generate an Invalid Command Boundary event if sent when the Acceptor is not in the Run function state or is sent when the Acceptor is operating in PUP or PUP with Escrow mode.
 */
public class InvalidCommandEvent extends AcceptorEvent {
	/**
	 * Means the command was received but is not valid in the current function state or interface
	 * mode, not that the link failed; for example, SET NOTE DENOMINATION outside Run mode.
	 */
	public InvalidCommandEvent(Object source) { 
		super(source); 
		this.description = "Invalid Command";
	}
}
