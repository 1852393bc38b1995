/*
 * Checked exception for an expired command timeout; through ICashDrvException it reports a reply
 * code and a fixed text that ignore the constructor message.
 */
package com.valvoria.envoy.cashdrv.exception;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

public class CommandTimeoutException extends Exception implements ICashDrvException {
	private static final long serialVersionUID = 5447178426764615580L;

	public CommandTimeoutException(String message) {
		super(message);
	}

	/**
	 * Chains the lower-level cause into the stack trace.
	 */
	public CommandTimeoutException(String message, Throwable innerException) {
		super(message, innerException);
	}

	@Override
	public int getErrorCode() {
		return ReplyCodeVal.COMMAND_TIMEOUT.getValue();
	}

	@Override
	public String getErrorDesc() {
		return "Command timeout expired";
	}
}
