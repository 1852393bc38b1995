/*
 * Shared state for a machine command: sequence number, command id, timeout and reply code manager.
 * Subclasses set the command id. A rule or caller can change the timeout after the object is
 * created. The sequence number is limited to 1 through 9. A separate last-sequence value is kept
 * for subclasses to update.
 */
package com.valvoria.envoy.cashdrv.command;

import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;
import com.valvoria.envoy.cashdrv.interfaces.IReplyCodeManager;

public abstract class Command implements ICommand {
	/**
	 * Stays 0 until setSeqNumber is called, a value the setter itself would reject.
	 */
	private int seqNumber;
	
	private CommandId commandId;
	
	/**
	 * Default kept unless setCommandTimeout is called, for example by CommandRule when its timeout
	 * is positive.
	 */
	private int commandTimeout = 5000;
	
	private IReplyCodeManager replyCodeManager;
	
	private int lastSequenceNumber;
	
	public Command() {
	}
	
	public int getSeqNumber() {
		return seqNumber;
	}

	/**
	 * Set the command sequence number to be used when executing the command.
	 * 
	 * @param seqNumber sequence number, from 1 to 9
	 */
	public void setSeqNumber(int seqNumber) {
		// Both bounds are inclusive: 1 and 9 are accepted, 0 and 10 throw.
		if ( seqNumber >= 1 && seqNumber <= 9 ) {
			this.seqNumber = seqNumber;
		}
		else {
			throw new IllegalArgumentException("Invalid sequence number: " + seqNumber);
		}
	}

	@Override
	public CommandId getCommandId() {
		return commandId;
	}
	
	protected void setCommandId( CommandId cmdId ) {
		this.commandId = cmdId;
	}

	@Override
	public int getCommandTimeout() {
		return commandTimeout;
	}

	@Override
	public void setCommandTimeout(int commandTimeout) {
		this.commandTimeout = commandTimeout;
	}
	
	protected IReplyCodeManager getReplyCodeManager() {
		return replyCodeManager;
	}

	@Override
	public void setReplyCodeManager( IReplyCodeManager replyCodeManager ) {
		this.replyCodeManager = replyCodeManager;
	}

	public int getLastSequenceNumber() {
		return lastSequenceNumber;
	}
	
	/**
	 * Writes the same field that getLastSequenceNumber returns.
	 */
	protected void setNextSequenceNumber( int nextSequenceNumber ) {
		this.lastSequenceNumber = nextSequenceNumber;
	}	
}
